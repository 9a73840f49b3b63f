/*
 * Groups the apps screen's root, loading panel and app list; the caller finds these views and
 * passes them in.
 */
package databinding

import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class FragmentAppsBinding(val root: ConstraintLayout, val layoutLoadingApps: LinearLayout, val recyclerviewApplist: RecyclerView)
