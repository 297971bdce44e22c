/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** Completes on the main thread; the stand-in has no mediation adapters to report. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap())));
    }

    /** Nothing to identify: the stand-in sends no requests. */
    public static void putPublisherFirstPartyIdEnabled(boolean enabled) {
    }

    /** Blank ads are the same for every configuration. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** Blank ads make no sound. */
    public static void setAppVolume(float volume) {
    }
}
