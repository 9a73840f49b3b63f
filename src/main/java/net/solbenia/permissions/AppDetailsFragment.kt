/*
 * Shows one installed app, chosen by the navigation argument pkg: its icon, its label, a list of
 * permission-settings screens aimed at that app, and buttons for app info, store and uninstall.
 * onCreate sets the transitions and postpones the enter transition. onCreateView builds the list
 * and adds a one-shot pre-draw listener whose runnable restarts that transition just before the
 * list first draws. Permission entries and buttons are dropped or hidden when no activity resolves
 * their intent, and some also depend on SDK level and whether the app is hidden.
 */
package net.solbenia.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.transition.Fade
import androidx.transition.TransitionSet

import transitions.SlideTransition

import databinding.FragmentAppDetailsBinding

class AppDetailsFragment : Fragment() {

    /**
     * Arguments are read on first access; a fragment without arguments throws
     * IllegalStateException.
     */
    val argsLazy: NavArgsLazy<AppDetailsFragmentArgs> = NavArgsLazy(AppDetailsFragmentArgs::class, { arguments ?: throw IllegalStateException("Fragment $this has null arguments") })
    fun getArgs(): AppDetailsFragmentArgs { return argsLazy.value; }

    /**
     * Set in onCreateView and read through !! afterwards, so it must not be touched before the
     * view is created.
     */
    var binding: FragmentAppDetailsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared-element fade is only set on Lollipop and up, the same level at which the icon
        // gets its transition name below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionSet().apply {
                addTransition(Fade())
                ordering = TransitionSet.ORDERING_TOGETHER
            }
        }
        setEnterTransition(SlideTransition(true))
        setReturnTransition(SlideTransition(false))
        // Started again once the permission list is about to be drawn
        postponeEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAppDetailsBinding.inflate(inflater, container, false)

        val pm = requireContext().packageManager
        val appInfo = pm.getApplicationInfo(getArgs().pkg, 0)
        // Before Q the app always counts as visible, and a NameNotFoundException from the check
        // also counts as not hidden.
        val isAppHidden = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) false else {
            try {
                HiddenAppChecker.getInfo(pm, getArgs().pkg).isHidden
            } catch (notFound: PackageManager.NameNotFoundException) {
                false
            }
        }

        // Each entry is rebuilt and its intent copied on the next line, so the extras and data set
        // below never change the objects in PermissionEntries.entries.
        PermissionEntries.entries.map { PermissionEntry(it.intent, it.titleResId, it.summaryResId, it.isOptional, it.isEnabled, it.localPkgExtraNames, it.extraName, it.maxSdk, it.allowHidden) }.filter {
            it.intent = Intent(it.intent)
            // With no package extras, the app is addressed by data, for example
            // "package:com.example"; otherwise the package name goes into every listed extra and
            // the uid into extraName when set.
            if (it.localPkgExtraNames.isEmpty()) {
                it.intent.data = Uri.parse("package:${getArgs().pkg}")
            } else {
                it.localPkgExtraNames.forEach { extra ->
                    it.intent.putExtra(extra, getArgs().pkg)
                }
                it.extraName?.let { extra ->
                    it.intent.putExtra(extra, appInfo.uid)
                }
            }

            // An entry is kept only if an activity resolves it, the app is not hidden or the entry
            // allows hidden apps, the SDK is at most maxSdk and the entry is enabled; for example,
            // maxSdk 28 on SDK 29 drops it.
            pm.queryIntentActivities(it.intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty() && (!isAppHidden || it.allowHidden) && Build.VERSION.SDK_INT <= it.maxSdk && it.isEnabled
        }.let {
            binding!!.recyclerviewAppDetailsPermissions.adapter = PermissionAdapter(it, requireContext())
        }
        val recyclerView = binding!!.recyclerviewAppDetailsPermissions
        OneShotPreDrawListener.add(recyclerView, PermissionListLayoutRunnable(recyclerView, this))
        binding!!.imageviewAppDetailsIcon.setImageDrawable(pm.getApplicationIcon(getArgs().pkg))
        binding!!.textviewAppDetailsName.text = pm.getApplicationLabel(appInfo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The per-package name lets the shared icon pair with the view of the same name in the
            // previous screen.
            binding!!.imageviewAppDetailsIcon.setTransitionName("appIconTransitionFor${getArgs().pkg}")
        }

        val appInfoIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${getArgs().pkg}"))
        val storeIntent = Intent(null, Uri.parse("market://details?id=${getArgs().pkg}"))
        val uninstallIntent = Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:${getArgs().pkg}"))
        binding!!.buttonAppinfo.setOnClickListener(OpenAppInfoClickListener(this, appInfoIntent));
        binding!!.buttonStore.setOnClickListener(OpenStoreClickListener(this, storeIntent));
        binding!!.buttonUninstall.setOnClickListener(UninstallClickListener(this, uninstallIntent));
        // App info is also hidden for hidden apps, matching the permission filter above.
        if (pm.queryIntentActivities(appInfoIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty() || isAppHidden) {
            binding!!.buttonAppinfo.setVisibility(View.GONE)
        }
        if (pm.queryIntentActivities(storeIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            binding!!.buttonStore.setVisibility(View.GONE)
        }
        // On P and up the uninstall button is hidden even when an activity resolves the intent.
        if (pm.queryIntentActivities(uninstallIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding!!.buttonUninstall.setVisibility(View.GONE)
        }

        return binding!!.getRoot();
    }

    /**
     * Run once by the pre-draw listener, ending the postponement begun in onCreate.
     */
    class PermissionListLayoutRunnable(val view: View, val fragment: AppDetailsFragment) : Runnable {
        override fun run() {
            fragment.startPostponedEnterTransition()
        }
    }
}
