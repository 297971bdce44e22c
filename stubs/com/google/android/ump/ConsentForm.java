/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves: a
 * consent service, answering as for a user for whom no consent form is required. Only the members
 * the app calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

import android.app.Activity;

/** No form is ever required here, so none is ever made. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
