/*
 * Tracks at most one touch on a view. A down event starts tracking only when activate accepts it,
 * moves are forwarded while the same pointer id is tracked, and an up event clears tracking before
 * deactivate is called.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent
import android.view.View

abstract class SingleTouchListener : View.OnTouchListener
{
	private var curPointerId = NONE

	override fun onTouch(view: View, event: MotionEvent): Boolean
	{
		// Only the first pointer is read, and event.action is not masked, so down and up events
		// from a second finger match no branch.
		val pointerId = event.getPointerId(0)
		when(event.action)
		{
			MotionEvent.ACTION_DOWN ->
			{
				if(curPointerId == NONE)
				{
					val success = activate(event)
					if(success)
						curPointerId = pointerId
				}
			}
			MotionEvent.ACTION_MOVE ->
			{
				if(curPointerId == pointerId)
				{
					update(event)
				}
			}
			MotionEvent.ACTION_UP ->
			{
				if(curPointerId != NONE)
				{
					curPointerId = NONE
					deactivate(event)
				}
			}
		}

		// Returning true while a touch is tracked keeps the view receiving the gesture.
		return curPointerId != NONE
	}

	protected abstract fun activate(event: MotionEvent): Boolean
	protected open fun update(event: MotionEvent)
	{}
	protected abstract fun deactivate(event: MotionEvent)

	companion object
	{
		private const val NONE = -1
	}
}
