/**
 * Stand-in for the User Messaging Platform's consent information. No consent form is required
 * here, so ads may be requested once the consent info was updated.
 */
package j5;

import com.google.android.ump.ConsentInformation;

public class n0_2 implements ConsentInformation {
    /** Guards d and infoUpdated. */
    public final Object c = new Object();
    public boolean d;
    public boolean infoUpdated;
    public final b_2 b;

    public n0_2(b_2 client) {
        this.b = client;
    }

    @Override
    public boolean canRequestAds() {
        synchronized (c) {
            return infoUpdated;
        }
    }
}
