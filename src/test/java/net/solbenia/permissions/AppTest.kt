/*
 * Robolectric tests drive the app through its real UI. start launches the activity named by the
 * launcher intent, screen reads the action bar and a list's rows, and tap clicks and returns the
 * intent it started. AppTest fakes installed packages and settings activities in the shadow
 * package manager before each start. This lets entries and buttons appear only for intents that
 * resolve. Launch just prints the start screen.
 */
package net.solbenia.permissions

import android.content.*
import android.content.pm.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.*
import android.widget.TextView
import androidx.appcompat.app.*
import androidx.recyclerview.widget.RecyclerView
import appinventor.ai_solbenia_gaming.permissions.R
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

private fun start(): AppCompatActivity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java), intent)
        .setup().get()
}

// The title, the Up flag, then the rows' texts once the list is set.
private fun AppCompatActivity.screen(list: Int, text: Int = R.id.textview_permission_title): List<Any> {
    // Sleeps 10 ms per round only while the list has no adapter, about three seconds at most. Each
    // round idles the main looper so posted navigation and binding run.
    repeat(300) {
        if (findViewById<RecyclerView>(list)?.adapter == null) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    val rows = findViewById<ViewGroup>(list)
    // The Up flag is 0 on a top-level screen and 4 when Up shows. Rows are read from attached
    // children only.
    return listOf(supportActionBar!!.title.toString(), supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP) +
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(text).text.toString() }
}

private fun AppCompatActivity.tap(id: Int, row: Int = -1): String? {
    findViewById<View>(id).let { if (row < 0) it else (it as ViewGroup).getChildAt(row) }.performClick()
    // nextStartedActivity is consumed, so each tap reports only what it started, or null.
    return shadowOf(this).nextStartedActivity?.toUri(0)
}

private fun AppCompatActivity.visibility(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }

// The start: `mvn -q test -Dtest=Launch` prints what the launched app's screen shows.
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun run() {
        val activity = start()
        println("Title, Up, apps: ${activity.screen(R.id.recyclerview_applist, R.id.textview_app_name)}")
        println("Title, Up, packages: ${activity.screen(R.id.recyclerview_applist, R.id.textview_app_package)}")
        println("Bottom bar: ${activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.run { (0 until size()).map { getItem(it).title } }}")
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)

    private fun install(pkg: String) {
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            // The label drops the first four characters, so "com.Zoom" becomes "Zoom". Uid 42
            // reappears in the notification intent.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg.drop(4); uid = 42 }
        })
        pm.setApplicationIcon(pkg, ColorDrawable())
    }

    private fun resolve(action: String, scheme: String? = null) {
        // The filter has the default category that MATCH_DEFAULT_ONLY needs, and an optional data
        // scheme. The "settings" package also appears in the first test's app list.
        val component = ComponentName("settings", action)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            scheme?.let { addDataScheme(it) }
        })
    }

    private fun details(pkg: String) = start().apply {
        // screen puts the title and Up flag first, so the row index is the position minus 2. A
        // missing package gives -3, and tap then clicks the list itself.
        tap(R.id.recyclerview_applist, screen(R.id.recyclerview_applist, R.id.textview_app_package).indexOf(pkg) - 2)
    }

    @Test
    fun launchListsAppsByLabelAndTheTabsSwitch() {
        install("com.Zoom")
        resolve(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        val activity = start()
        assertEquals(listOf("Apps", 0, "Permissions", "Zoom", "settings"), activity.screen(R.id.recyclerview_applist, R.id.textview_app_name))
        assertEquals(listOf(View.GONE), activity.visibility(R.id.layout_loading_apps))

        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_permissions
        // Only the overlay action resolves, so this one entry shows and its tap starts the bare
        // action.
        assertEquals(listOf("Permissions", 0, "Display over other apps"), activity.screen(R.id.recyclerview_permissions))
        assertEquals("#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION;end", activity.tap(R.id.recyclerview_permissions, 0))
    }

    @Test
    fun tappedAppShowsItsResolvingEntriesAndButtons() {
        install("com.Module")
        // For this hidden module the test expects only Notifications, the one entry with
        // allowHidden true, and both buttons gone.
        pm.installModule(ModuleInfo().setPackageName("com.Module").setHidden(true))
        install("com.Zoom")
        resolve(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package")
        resolve(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        resolve(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package")
        val entries = R.id.recyclerview_app_details_permissions
        var activity = details("com.Module")
        assertEquals(listOf("App details", 4, "Notifications"), activity.screen(entries))
        assertEquals(listOf(View.GONE, View.GONE), activity.visibility(R.id.button_appinfo, R.id.button_store))

        // Registered only now, so com.Zoom's store intent has a market: handler.
        resolve(Intent.ACTION_VIEW, "market")
        activity = details("com.Zoom")
        assertEquals(listOf("App details", 4, "Display over other apps", "Notifications"), activity.screen(entries))
        assertEquals(listOf(View.VISIBLE, View.GONE), activity.visibility(R.id.button_appinfo, R.id.button_uninstall))
        assertEquals("Zoom appIconTransitionForcom.Zoom", "${activity.findViewById<TextView>(R.id.textview_app_details_name).text} " +
            activity.findViewById<View>(R.id.imageview_app_details_icon).transitionName)
        // The overlay entry and the app-info button carry package:com.Zoom data. The notification
        // intent has the package under both extra names plus uid 42.
        assertEquals(listOf("package:com.Zoom#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION;end",
            "#Intent;action=android.settings.APP_NOTIFICATION_SETTINGS;S.app_package=com.Zoom;i.app_uid=42;S.android.provider.extra.APP_PACKAGE=com.Zoom;end",
            "package:com.Zoom#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;end", "market://details?id=com.Zoom"),
            listOf(activity.tap(entries, 0), activity.tap(entries, 1), activity.tap(R.id.button_appinfo), activity.tap(R.id.button_store)))

        activity.onSupportNavigateUp()
        assertEquals(listOf("Apps", 0), activity.screen(R.id.recyclerview_applist, R.id.textview_app_name).take(2))
    }

    @Test
    fun consentAddsOneBannerWhoseFailedLoadHidesItAndTestLabAddsNone() {
        val ads = start().findViewById<ViewGroup>(R.id.ad_container)
        // With consent granted by the stub, one AdView is added. Its ad unit id is empty, so
        // loadAd fails and the container is hidden.
        assertEquals(listOf(1, "", View.GONE), listOf(ads.childCount, (ads.getChildAt(0) as AdView).adUnitId, ads.visibility))

        // This system setting set to "true" makes the next start add no banner.
        Settings.System.putString(ads.context.contentResolver, "firebase.test.lab", "true")
        assertEquals(0, start().findViewById<ViewGroup>(R.id.ad_container).childCount)
    }
}
