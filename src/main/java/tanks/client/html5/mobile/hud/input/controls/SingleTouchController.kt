/*
 * Callbacks a proxy forwards one tracked touch to; activate reports whether tracking starts.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent

interface SingleTouchController
{
	fun activate(event: MotionEvent): Boolean

	fun update(event: MotionEvent)

	fun deactivate(event: MotionEvent)
}
