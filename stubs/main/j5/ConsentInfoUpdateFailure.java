/** Stand-in for the User Messaging Platform's listener of a consent-info update that failed. */
package j5;

public interface ConsentInfoUpdateFailure {

    void onConsentInfoUpdateFailure(String message);
}
