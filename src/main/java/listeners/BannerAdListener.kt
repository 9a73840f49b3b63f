/*
 * Makes the activity's ad container visible when a banner loads, and GONE (taking no space) when
 * loading fails. The container is looked up by id on each callback.
 */
package listeners

import android.app.Activity
import android.view.View

import appinventor.ai_solbenia_gaming.permissions.R

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(private val activity: Activity) : AdListener() {
    override fun onAdLoaded() {
        activity.findViewById<View>(R.id.ad_container).visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        activity.findViewById<View>(R.id.ad_container).visibility = View.GONE
    }
}
