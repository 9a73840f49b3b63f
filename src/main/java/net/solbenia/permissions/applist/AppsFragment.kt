/*
 * Shows a list of installed apps. On the first onCreateView the fragment inflates its layout and
 * binds the loading layout and the recycler view by hand. It then loads app entries on an IO
 * thread and, back on the main thread, sets the adapter and hides the loading layout. Later calls
 * return the stored root without loading again.
 */
package net.solbenia.permissions.applist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import appdata.AppListAdapter

import appinventor.ai_solbenia_gaming.permissions.R

import databinding.FragmentAppsBinding

import transitions.SlideTransition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppsFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = SlideTransition(true)
        returnTransition = SlideTransition(false)
    }

    /**
     * Set once in onCreateView and never cleared, so the same view hierarchy is reused while this
     * fragment instance lives.
     */
    private var binding: FragmentAppsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        if (binding == null) {
            val view = inflater.inflate(R.layout.fragment_apps, container, false)

            // Id of the required view that is looked up last, reported if it is missing
            var missingId = R.id.layout_loading_apps
            val layoutLoadingApps = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            // The recycler view is looked up only if the loading layout was found, so missingId
            // names the first absent view.
            val recyclerviewApplist = if (layoutLoadingApps != null) {
                missingId = R.id.recyclerview_applist
                ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            } else null
            if (layoutLoadingApps == null || recyclerviewApplist == null) {
                throw NullPointerException("Missing required view with ID: " +
                        view.resources.getResourceName(missingId))
            }
            binding = FragmentAppsBinding(view as ConstraintLayout, layoutLoadingApps, recyclerviewApplist)

            // The work after withContext resumes on lifecycleScope's main dispatcher, where
            // changing views is allowed.
            lifecycleScope.launch {
                val installedApps = withContext(Dispatchers.IO) {
                    InstalledAppsLoader(requireContext().packageManager).load()
                }

                binding!!.recyclerviewApplist.adapter = AppListAdapter(installedApps)
                binding!!.layoutLoadingApps.visibility = View.GONE
            }
        }

        return binding!!.root
    }

}
