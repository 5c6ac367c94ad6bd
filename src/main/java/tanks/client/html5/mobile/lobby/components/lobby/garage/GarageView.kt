/*
 * A GLES 2.0 surface that passes its touch gestures to a tank preview controller: press starts
 * manual control, move updates it, release or cancel stops it. All positions are screen (raw)
 * coordinates.
 */
package tanks.client.html5.mobile.lobby.components.lobby.garage

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController

class GarageView(context: Context) : GLSurfaceView(context), View.OnTouchListener {

    /**
     * Must be assigned before the first touch, or onTouch throws.
     */
    lateinit var previewController: TankPreviewController

    init {
        setEGLContextClientVersion(2)
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> previewController.startManualControl(event.rawX, event.rawY)
            MotionEvent.ACTION_MOVE -> previewController.updateManualControl(event.rawX, event.rawY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> previewController.stopManualControl()
        }
        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view.
        return true
    }
}
