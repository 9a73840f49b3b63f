/*
 * Lists permission entries as rows whose title and summary come from string resources. A tap
 * starts the entry's intent through the given context. Rows are inflated from that context, not
 * the parent's.
 */
package net.solbenia.permissions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import appinventor.ai_solbenia_gaming.permissions.R

class PermissionAdapter(private val entries: List<PermissionEntry>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false)) {}

    override fun getItemCount() = entries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        holder.itemView.findViewById<TextView>(R.id.textview_permission_title).setText(entry.titleResId)
        holder.itemView.findViewById<TextView>(R.id.textview_permission_summary).setText(entry.summaryResId)
        // The intent is read when the row is tapped, not when it is bound. PermissionEntry.intent
        // is a var, so replacing it before the tap changes what starts.
        holder.itemView.setOnClickListener { context.startActivity(entry.intent) }
    }
}
