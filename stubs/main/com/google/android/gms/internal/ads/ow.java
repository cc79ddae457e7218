/**
 * Stand-in for the User Messaging Platform's consent-info request. No consent form is required
 * here, so the request marks the consent info updated and reports success.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import j5.n0_2;

public class ow implements Runnable {
    public final j5.b_2 client;
    public final Activity activity;
    public final o5.w_2 params;
    public final ConsentInformation.OnConsentInfoUpdateSuccessListener success;
    public final ConsentInformation.OnConsentInfoUpdateFailureListener failure;

    public ow(j5.b_2 client, Activity activity, o5.w_2 params, ConsentInformation.OnConsentInfoUpdateSuccessListener success, ConsentInformation.OnConsentInfoUpdateFailureListener failure) {
        this.client = client;
        this.activity = activity;
        this.params = params;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void run() {
        n0_2 info = client.C.zza_2();
        synchronized (info.c) {
            info.infoUpdated = true;
        }
        success.onConsentInfoUpdateSuccess();
    }
}
