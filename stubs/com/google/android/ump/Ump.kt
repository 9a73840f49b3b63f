// Stand-in for Google's User Messaging Platform SDK, which no registry here serves: it shows no
// form. The update succeeds and the form records consent as given.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class FormError

class ConsentRequestParameters {
    class Builder {
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this

        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation {
    internal var consentGiven = false

    /**
     * Calls onSuccess within this call and ignores its arguments. The real SDK fetches consent
     * status asynchronously and can call onFailure.
     */
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
                                 onSuccess: () -> Unit, onFailure: (FormError) -> Unit) = onSuccess()

    fun canRequestAds() = consentGiven
}

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context) = consentInformation

    fun loadAndShowConsentFormIfRequired(activity: Activity, onDismissed: (FormError?) -> Unit) {
        consentInformation.consentGiven = true
        onDismissed(null)
    }
}
