/*
 * Holds the inflated app details layout and finds its permission list, icon, name and three action
 * buttons by id when constructed. A missing id fails at construction, because a null is assigned
 * to a non-null property.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import appinventor.ai_solbenia_gaming.permissions.R

class FragmentAppDetailsBinding(private val root: View) {
    val recyclerviewAppDetailsPermissions: RecyclerView = root.findViewById(R.id.recyclerview_app_details_permissions)
    val imageviewAppDetailsIcon: ImageView = root.findViewById(R.id.imageview_app_details_icon)
    val textviewAppDetailsName: TextView = root.findViewById(R.id.textview_app_details_name)
    val buttonAppinfo: View = root.findViewById(R.id.button_appinfo)
    val buttonStore: View = root.findViewById(R.id.button_store)
    val buttonUninstall: View = root.findViewById(R.id.button_uninstall)

    /**
     * A function rather than a property because root is private. It returns the view that inflate
     * produced.
     */
    fun getRoot() = root

    companion object {
        /**
         * With attachToParent true, LayoutInflater returns the parent rather than the layout root,
         * so all the lookups run against the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAppDetailsBinding(inflater.inflate(R.layout.fragment_app_details, parent, attachToParent))
    }
}
