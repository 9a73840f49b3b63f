/*
 * Builds app entries for the installed packages, sorted by the label the package manager loads for
 * each app. The comparator loads labels while sorting, and the mapping loads them again.
 */
package net.solbenia.permissions.applist

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import appdata.AppEntry

import java.util.Collections

class InstalledAppsLoader(private val manager: PackageManager) {

    fun load(): List<AppEntry> {
        val installedPackages: List<PackageInfo> = manager.getInstalledPackages(0)
        Collections.sort(installedPackages, AppNameComparator(manager))

        return installedPackages.map { packageInfo ->
            AppEntry(packageInfo.applicationInfo.loadLabel(manager).toString(),
                packageInfo.packageName,
                packageInfo.applicationInfo.loadIcon(manager))
        }
    }

    class AppNameComparator(private val manager: PackageManager) : Comparator<PackageInfo> {
        override fun compare(a: PackageInfo, b: PackageInfo): Int {
            val appName1 = a.applicationInfo.loadLabel(manager).toString()
            val appName2 = b.applicationInfo.loadLabel(manager).toString()

            // The identity check only catches the same String instance. Otherwise compareTo orders
            // by UTF-16 code units, so "Zoo" sorts before "apple".
            return if (appName1 === appName2) 0 else appName1.compareTo(appName2)
        }
    }

}
