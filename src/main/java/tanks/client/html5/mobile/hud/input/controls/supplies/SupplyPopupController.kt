/*
 * Turns a drag that starts on the supply selector button into a supply choice. activate caches the
 * button's centre and radius, shows the popup, and only then calls update, because update measures
 * each touch from that centre. Release taps the chosen supply's key and hides the popup.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.ServiceDelegate

import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView

import kotlin.math.atan2

import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.input.set
import tanks.client.html5.mobile.hud.input.controls.SingleTouchController

class SupplyPopupController(private val selectorButton: ImageView, private val popup: SupplyPopup) : SingleTouchController {
    private val input: AndroidInput by ServiceDelegate()
    private val centerOffset = PointF()
    private val buttonCoordinate = PointF(0f, 0f)
    private val localVector = PointF()
    private var selectorRadius = 0f

    override fun activate(event: MotionEvent): Boolean {
        selectorRadius = selectorButton.width * 0.5f

        // The screen location is read once and then cached. A zero x counts as not yet read, so a
        // button sitting at x 0 is measured again on every activation.
        if (buttonCoordinate.x == 0f) {
            val coordinate = IntArray(2)
            selectorButton.getLocationOnScreen(coordinate)
            buttonCoordinate.set(coordinate)
        }

        centerOffset.set(buttonCoordinate.x + selectorRadius, buttonCoordinate.y + selectorRadius)
        popup.visibility = true
        update(event)
        return true
    }

    override fun update(event: MotionEvent) {
        localVector.set(event.rawX - centerOffset.x, event.rawY - centerOffset.y)
        // Touches inside the button's radius clear the selection. For a 100 px wide button, that
        // means anything closer than 50 px to its centre.
        if (localVector.length() < selectorRadius) {
            popup.unselect()
            return
        }
        // Screen y grows downward, so a touch straight below the centre gives pi/2 and a touch
        // straight above gives -pi/2.
        val atan2 = atan2(localVector.y, localVector.x)
        popup.setSelectionAngle(atan2)
    }

    override fun deactivate(event: MotionEvent) {
        val supplyType = popup.selectedSupply
        if (supplyType != null) {
            // Key down and then key up registers as one tap of the supply's key.
            input.setKeyState(supplyType.deviceKey, true)
            input.setKeyState(supplyType.deviceKey, false)
        }
        popup.visibility = false
    }
}
