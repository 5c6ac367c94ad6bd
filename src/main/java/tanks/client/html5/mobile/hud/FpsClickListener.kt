/*
 * Handles touch and click on the FPS area of BattleFragment. Holding a press while moving for over
 * one second opens the debug log view with the local tank spawn log. A tap of at most 200 ms
 * becomes a click, and the third click in a quick series opens the aim-assist settings screen.
 */
package tanks.client.html5.mobile.hud

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettingsFragment

import tanks.client.android.ui.extension.show

class FpsClickListener(private val fragment: BattleFragment) : View.OnClickListener, View.OnTouchListener {

    private val clickCounter = ClickCounter(300)
    private var touchStartTime = 0L

    override fun onTouch(v: View, event: MotionEvent) = when(event.action) {

        MotionEvent.ACTION_DOWN -> {
            touchStartTime = SystemClock.uptimeMillis()
            true
        }

        MotionEvent.ACTION_MOVE -> {
            if (SystemClock.uptimeMillis() - touchStartTime > 1000) {
                // Long.MAX_VALUE makes the log open only once per press. It also makes the later
                // ACTION_UP difference negative, so a long press is never counted as a click.
                touchStartTime = Long.MAX_VALUE

                val fpsView = fragment.view?.findViewById<DebugLogView>(R.id.debugLogView)
                fpsView?.apply {
                    setSpawnLog(fragment.state.debugBattleLog.localTankLog)
                    show()
                }
            }
            true
        }

        MotionEvent.ACTION_UP -> {
            val dt = SystemClock.uptimeMillis() - touchStartTime
            if (dt in 0..200) {
                v.performClick()
            }
            true
        }
        else -> true
    }

    override fun onClick(v: View) {
        // Only exactly three opens the screen. With the 300 ms limit, taps 100 and 250 ms apart
        // give counts 1, 2 and 3; a fourth quick tap gives 4 and does nothing.
        if (clickCounter.click() == 3) {
            fragment.requireFragmentManager()
                .beginTransaction()
                .replace(R.id.chassisJoystickSettingsFragment, AimAssistSettingsFragment.create(-1))
                .addToBackStack("AimAssistControlSettings")
                .commit()
        }
    }
}
