/*
 * Parts for the app details screen. The navigation argument is read from the "pkg" key that the
 * app list puts in its bundle. A package's ModuleInfo is looked up here. Click listeners each
 * start the one intent they were built with.
 */
package net.solbenia.permissions

import android.content.Intent
import android.content.pm.ModuleInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs

class AppDetailsFragmentArgs(val pkg: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppDetailsFragmentArgs(bundle.getString("pkg")!!)
    }
}

object HiddenAppChecker {
    fun getInfo(pm: PackageManager, pkg: String): ModuleInfo = pm.getModuleInfo(pkg, 0)
}

open class StartIntentClickListener(private val fragment: Fragment, private val intent: Intent) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(intent)
    }
}

class OpenAppInfoClickListener(fragment: Fragment, intent: Intent) : StartIntentClickListener(fragment, intent)

class OpenStoreClickListener(fragment: Fragment, intent: Intent) : StartIntentClickListener(fragment, intent)

class UninstallClickListener(fragment: Fragment, intent: Intent) : StartIntentClickListener(fragment, intent)
