/*
 * Declares the fixed list of settings screens the permissions tab may open, each with its intent,
 * title and summary. Entries made by optional are marked optional, have no package extras and no
 * upper API limit. The notification entry is always enabled, names package and uid extras, and
 * allows hidden packages.
 */
package net.solbenia.permissions

import android.content.Intent
import android.os.Build
import android.provider.Settings

import appinventor.ai_solbenia_gaming.permissions.R

object PermissionEntries {
    /**
     * isEnabled is computed once, when the object is first used. For example, an sdk of O (26) on
     * an API 23 device leaves the entry disabled, and PermissionsFragment then drops it.
     */
    private fun optional(action: String, titleResId: Int, summaryResId: Int, sdk: Int) =
        PermissionEntry(Intent(action), titleResId, summaryResId, true, Build.VERSION.SDK_INT >= sdk,
            emptyList(), null, Int.MAX_VALUE, false)

    val entries = listOf(
        optional(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, R.string.permission_overlay, R.string.permission_overlay_summary, Build.VERSION_CODES.M),
        optional(Settings.ACTION_MANAGE_WRITE_SETTINGS, R.string.permission_write_settings, R.string.permission_write_settings_summary, Build.VERSION_CODES.M),
        optional(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, R.string.permission_unknown_apps, R.string.permission_unknown_apps_summary, Build.VERSION_CODES.O),
        PermissionEntry(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), R.string.permission_notifications,
            R.string.permission_notifications_summary, false, true,
            listOf(Settings.EXTRA_APP_PACKAGE, "app_package"), "app_uid", Int.MAX_VALUE, true),
        optional(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, R.string.permission_all_files, R.string.permission_all_files_summary, Build.VERSION_CODES.R),
        optional(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, R.string.permission_alarms, R.string.permission_alarms_summary, Build.VERSION_CODES.S)
    )
}

class PermissionEntry(var intent: Intent, val titleResId: Int, val summaryResId: Int, val isOptional: Boolean,
                      val isEnabled: Boolean, val localPkgExtraNames: List<String>, val extraName: String?,
                      val maxSdk: Int, val allowHidden: Boolean)
