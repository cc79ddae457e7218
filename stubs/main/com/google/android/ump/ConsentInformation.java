/** Stand-in for the User Messaging Platform's ConsentInformation and its update listeners. */
package com.google.android.ump;

public interface ConsentInformation {

    /** Whether ads may be requested. */
    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(String message);
    }
}
