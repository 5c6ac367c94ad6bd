/*
 * Adapts a SingleTouchController to SingleTouchListener by passing activate, update and deactivate
 * through unchanged, while the single-pointer tracking stays in the listener.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent

class SingleTouchListenerProxy(private val controller: SingleTouchController) : SingleTouchListener()
{
	override fun activate(event: MotionEvent): Boolean
	{
		return controller.activate(event)
	}

	override fun update(event: MotionEvent)
	{
		controller.update(event)
	}

	override fun deactivate(event: MotionEvent)
	{
		controller.deactivate(event)
	}
}
