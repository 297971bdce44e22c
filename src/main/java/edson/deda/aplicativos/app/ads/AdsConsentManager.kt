/*
 * Wraps the Google User Messaging Platform consent state in one process-wide instance. Callers
 * obtain it through getInstance and run gatherConsent from an activity. That refreshes the consent
 * information and shows a consent form when the platform requires one. Callers then read liberado
 * to decide whether ads may be requested. isPrivacyOptionsRequired and showPrivacyOptionsForm let
 * a screen offer the user a way to change the choice later.
 */
package edson.deda.aplicativos.app.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

@Suppress("DEPRECATION")
class AdsConsentManager private constructor(context: Context) {
    companion object {
        @Volatile
        private var instance: AdsConsentManager? = null

        /**
         * Uses double-checked locking: the volatile read skips the lock once the instance exists,
         * and the second check inside synchronized stops two threads from creating separate
         * instances. Only the first caller's context is used to fetch the consent information, and
         * later contexts are ignored.
         */
        fun getInstance(context: Context): AdsConsentManager {
            return instance ?: synchronized(this) {
                instance ?: AdsConsentManager(
                    context
                ).also {
                    instance = it
                }
            }
        }
    }

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)
    val liberado: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() =
            consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        val debugSettings = ConsentDebugSettings.Builder(activity).build()
        val params = ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // If the activity is finishing, the form step is skipped and the listener is never
                // called.
                if (!activity.isFinishing) {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
                        onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError)
                    }
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            },
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }
}
