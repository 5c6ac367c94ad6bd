/*
 * Inflates the suicide button and forwards its touches to a SuicidePopupFragment found by id in
 * the same fragment manager. Pressing starts the popup's activation progress, and lifting,
 * cancelling or dragging off the button breaks it.
 */
package tanks.client.html5.mobile.hud.suicide

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import projects.tanks.battlefield.hud.R

/**
 * In Battle screen display button, pressing which you kill yourself
 * Attach to [projects.tanks.battlefield.hud.R.layout.fragment_suicide_button]
 */
class SuicideButtonFragment: Fragment(), View.OnTouchListener {

    private val suicidePopup by lazy {
        fragmentManager.findFragmentById(R.id.suicidePopup) as SuicidePopupFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_suicide_button, container, false)
            .also {
                it.findViewById<View>(R.id.suicide_btn).setOnTouchListener(this)
            }

    /**
     * Handles touch events from the suicide button
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Events for any pointer but the first are consumed without effect, so a second finger can
        // neither start nor break activation.
        if (event.actionIndex != 0 ) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                suicidePopup.startActivationProgress()
                v.performClick()
            }
            MotionEvent.ACTION_MOVE -> {
                // Touch coordinates are relative to the view, so a value below zero or past the
                // measured size means the finger has left the button.
                if (event.x < 0 || event.x > v.measuredWidth
                    || event.y < 0 || event.y > v.measuredHeight) {
                    suicidePopup.breakActivation()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> suicidePopup.breakActivation()
        }
        return true
    }
}
