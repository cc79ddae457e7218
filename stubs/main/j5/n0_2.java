/**
 * Stand-in for the User Messaging Platform's consent information. No consent form is required
 * here, so ads may be requested once the consent info was updated.
 */
package j5;

public class n0_2 {
    /** Guards d and infoUpdated. */
    public final Object c = new Object();
    public boolean d;
    public boolean infoUpdated;
    public final b_2 b;

    public n0_2(b_2 client) {
        this.b = client;
    }

    /** Whether ads may be requested. */
    public boolean a() {
        synchronized (c) {
            return infoUpdated;
        }
    }
}
