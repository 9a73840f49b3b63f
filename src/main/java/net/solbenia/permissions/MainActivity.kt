/*
 * Hosts a bottom-navigation screen tied to a navigation graph and, after a consent check, an
 * adaptive banner ad. onCreate inflates the binding, finds the nav host by an ID decoded through
 * imposter, links the action bar and bottom bar to the nav controller, then requests consent info.
 * initializeAds runs from the consent callbacks and builds the banner once, and onDestroy releases
 * it. imposter must exist before either decode, which is why onCreate sets it first.
 */
package net.solbenia.permissions

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import appinventor.ai_solbenia_gaming.permissions.R

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import databinding.ActivityMainBinding

import listeners.BannerAdListener

import util.Imposter

import java.math.BigInteger

@SuppressLint("VisibleForTests")
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Both destinations count as top level, so neither shows an Up arrow.
     */
    private val appBarConfiguration = AppBarConfiguration(
        setOf(R.id.navigation_apps, R.id.navigation_permissions)
    )
    /**
     * Nullable so that initializeAds builds the banner only once, and so that onDestroy can skip
     * it when ads never started.
     */
    private var adView: AdView? = null
    private lateinit var adRequest: AdRequest
    private lateinit var consentInformation: ConsentInformation
    private lateinit var imposter: Imposter

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default handling when the controller has nothing to pop.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    @SuppressLint("VisibleForTests")
    private fun initializeAds() {
        MobileAds.initialize(this)
        MobileAds
            .setRequestConfiguration(
                RequestConfiguration
                    .Builder()
                    .build()
            )
        adRequest = AdRequest.Builder().build()
        val displayMetrics = resources.displayMetrics
        // Width in dp, truncated: 1080 px at density 2.75 gives 392.7, so 392.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density)
            .toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this, adWidth
        )
        if (adView == null) {
            adView = AdView(this).also {
                binding.adContainer.addView(it)
                // The unit ID is entry 0 from imposter, read as UTF-8 bytes.
                it.adUnitId = String(imposter.decode(0), Charsets.UTF_8)
                it.setAdSize(adSize)
                it.setAdListener(BannerAdListener(this))
                it.loadAd(adRequest)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imposter = Imposter(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navView: BottomNavigationView = binding.navView
        // The nav host fragment's ID is kept as big-endian bytes
        val navHostFragment = supportFragmentManager.findFragmentById(
            BigInteger(imposter.decode(1)).toInt()
        ) as NavHostFragment
        navController = navHostFragment.navController
        setupActionBarWithNavController(navController, appBarConfiguration)

        navView.setupWithNavController(navController)
        val testLabSetting = Settings
            .System.getString(
                contentResolver,
                "firebase.test.lab"
            )
        // When the system setting reads "true", neither consent nor ads are requested. A missing
        // setting (null) still goes ahead.
        if (testLabSetting != "true") {
            consentInformation = UserMessagingPlatform.getConsentInformation(this)
            consentInformation.requestConsentInfoUpdate(
                this,
                ConsentRequestParameters
                    .Builder()
                    .run {
                    setTagForUnderAgeOfConsent(false)
                    build()
                },
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                        if (consentInformation.canRequestAds()) {
                            initializeAds()
                        }
                    }
                },
                {
                    // A failed consent update still starts ads, unlike the success path, which
                    // checks canRequestAds first.
                    initializeAds()
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.also {
            // Releases the banner along with the activity.
            it.destroy()
        }
    }
}
