/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    /** The error code when an ad is asked for with a blank placement or app id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 40000;

    private static Context context;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    /** Reports the outcome on the main thread, after the call returns; a blank app id fails. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        boolean valido = config.getAppId() != null && !config.getAppId().trim().isEmpty();
        if (valido) PAGSdk.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valido) callback.success();
            else callback.fail(ERROR_CODE_INVALID_REQUEST, "The app id is blank.");
        });
    }

    /** The initialised SDK's context, which blank ads are drawn with; null before init. */
    public static Context getContext() {
        return context;
    }

    /** Runs on the main thread, after the call returns: the ad, or an error for a blank id. */
    public static void load(String placementId, Runnable onLoaded, java.util.function.BiConsumer<Integer, String> onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.trim().isEmpty()) {
                onError.accept(ERROR_CODE_INVALID_REQUEST, "Invalid request: the placement id is blank.");
            } else if (context == null) {
                onError.accept(ERROR_CODE_INVALID_REQUEST, "The SDK is not initialised.");
            } else {
                onLoaded.run();
            }
        });
    }

    /** What a blank full-screen ad does: shown, then dismissed, each on the main thread. */
    public static void show(Runnable onShowed, Runnable onDismissed) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(onShowed);
        main.post(onDismissed);
    }
}
