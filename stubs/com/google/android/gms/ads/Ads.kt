// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ad. loadAd
// fails without an ad unit id or size, else reports the ad loaded.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

object MobileAds {
    fun initialize(context: Context) {}

    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration {
    class Builder { fun build() = RequestConfiguration() }
}

class AdRequest {
    class Builder { fun build() = AdRequest() }
}

class AdSize {
    companion object {
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize()
    }
}

class LoadAdError

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    private var size: AdSize? = null
    private var listener: AdListener? = null

    fun setAdSize(size: AdSize) { this.size = size }

    fun setAdListener(listener: AdListener) { this.listener = listener }

    /**
     * Calls the listener at once within this call, unlike the real AdView, which loads over the
     * network and reports afterwards.
     */
    fun loadAd(request: AdRequest) {
        if (adUnitId.isNullOrEmpty() || size == null) {
            listener?.onAdFailedToLoad(LoadAdError())
        } else {
            listener?.onAdLoaded()
        }
    }

    fun destroy() {
        listener = null
    }
}
