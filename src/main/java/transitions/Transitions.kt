package transitions

import android.view.Gravity

import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

class SlideTransition(entering: Boolean) : Slide(Gravity.END) {
    init {
        mode = if (entering) MODE_IN else MODE_OUT
    }
}

class FadeTransition : Fade()

class TransitionSetCompat : TransitionSet()
