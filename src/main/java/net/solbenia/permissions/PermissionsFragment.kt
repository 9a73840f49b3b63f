/*
 * Shows the permissions tab as a list of only those entries this device can open and that apply to
 * its API level.
 */
package net.solbenia.permissions

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import appinventor.ai_solbenia_gaming.permissions.R

class PermissionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_permissions, container, false) as RecyclerView
        val pm = requireContext().packageManager
        view.adapter = PermissionAdapter(PermissionEntries.entries.filter {
            // An entry stays only if three things hold. Some activity must match its intent with
            // the default category. The API level must be at most maxSdk, which is always true at
            // Int.MAX_VALUE. And isEnabled must be true.
            pm.queryIntentActivities(it.intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty() &&
                Build.VERSION.SDK_INT <= it.maxSdk && it.isEnabled
        }, requireContext())
        return view
    }
}
