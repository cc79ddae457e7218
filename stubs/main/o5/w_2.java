/** Stand-in for the User Messaging Platform's consent request parameters. */
package o5;

public class w_2 {
    public final int value;

    public w_2(int value) {
        this.value = value;
    }
}
