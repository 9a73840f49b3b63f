/*
 * A slide from the end edge, played as an enter or an exit.
 */
package transitions

import android.view.Gravity

import androidx.transition.Slide

class SlideTransition(entering: Boolean) : Slide(Gravity.END) {
    init {
        mode = if (entering) MODE_IN else MODE_OUT
    }
}
