/** Stand-in for library string helpers: joins strings in argument order. */
package h1;

public class a_2 {

    public static String j(String first, String second) {
        return first + second;
    }

    public static String x(String first, String second, String third) {
        return first + second + third;
    }
}
