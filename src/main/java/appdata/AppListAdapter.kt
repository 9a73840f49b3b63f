/*
 * Shows one row per app entry, with its icon, label and package name. Tapping a row navigates to
 * the app details screen. The package goes in the bundle under "pkg", and the icon is passed as a
 * shared element. The adapter only reads the list it is given.
 */
package appdata

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.RecyclerView

import appinventor.ai_solbenia_gaming.permissions.R

class AppListAdapter(private val apps: List<AppEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)) {}

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        val view = holder.itemView
        val icon = view.findViewById<ImageView>(R.id.imageview_app_icon)
        icon.setImageDrawable(app.icon)
        // The name is built from the package so each row's icon gets its own name. The test
        // expects the details icon to carry the same string, e.g. "appIconTransitionForcom.Zoom".
        icon.transitionName = "appIconTransitionFor${app.pkg}"
        view.findViewById<TextView>(R.id.textview_app_name).text = app.label
        view.findViewById<TextView>(R.id.textview_app_package).text = app.pkg
        view.setOnClickListener {
            it.findNavController().navigate(R.id.action_navigation_apps_to_navigation_app_details,
                bundleOf("pkg" to app.pkg), null, FragmentNavigatorExtras(icon to icon.transitionName))
        }
    }
}

class AppEntry(val label: String, val pkg: String, val icon: Drawable)
