/** Stand-in for Play services' Clock: the clock; callers read the time from System.currentTimeMillis(). */
package z4;

public class b_2 {
}
