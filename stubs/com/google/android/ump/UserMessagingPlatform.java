/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves: a
 * consent service, answering as for a user for whom no consent form is required. Only the members
 * the app calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    /** The error code when a form is asked for and none is available or required. */
    public static final int ERROR_CODE_NO_FORM = 4;

    private static final ConsentInformation consentInformation = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Fails on the main thread: no form is available. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailure.onConsentFormLoadFailure(new FormError(ERROR_CODE_NO_FORM, "No available form can be built.")));
    }

    /** No form is required, so it completes on the main thread with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** Completes on the main thread with an error: no privacy options form is required. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentFormDismissed(new FormError(ERROR_CODE_NO_FORM, "Privacy options form is not required.")));
    }
}
