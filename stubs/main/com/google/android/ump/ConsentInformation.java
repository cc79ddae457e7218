/** Stand-in for the User Messaging Platform's listener of a consent-info update that succeeded. */
package j5;

public interface ConsentInfoUpdateSuccess {

    void onConsentInfoUpdateSuccess();
}
