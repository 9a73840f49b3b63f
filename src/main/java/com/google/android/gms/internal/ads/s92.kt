package com.google.android.gms.internal.ads

import android.view.View

class s92(val a: View, val b: View, val c: View)

object sm {
    fun a(view: View, id: Int): View? = view.findViewById(id)
}
