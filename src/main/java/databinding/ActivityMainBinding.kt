/*
 * Wraps the inflated main activity layout and finds the bottom navigation bar and ad container
 * once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import appinventor.ai_solbenia_gaming.permissions.R

import com.google.android.material.bottomnavigation.BottomNavigationView

class ActivityMainBinding(val root: View) {
    val navView: BottomNavigationView = root.findViewById(R.id.nav_view)
    val adContainer: ViewGroup = root.findViewById(R.id.ad_container)

    companion object {
        // Inflated with no parent, so the root gets layout params only once it is attached.
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
