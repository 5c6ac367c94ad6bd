/*
 * Translates Android multi-touch events on a view into per-pointer states sent through
 * AndroidInput. Each pointer id picks one of ten fixed DevicePointer slots. Down events mark the
 * changed pointer active, up events mark it inactive at its last coordinates, and move events
 * resend every pointer on the screen as active.
 */
package tanks.client.html5.mobile.hud.input.controls

import alternativa.tanks.input.DevicePointer

import android.view.MotionEvent
import android.view.View

import tanks.client.html5.mobile.hud.input.AndroidInput

class PointerInputDispatcher(private val input: AndroidInput) : View.OnTouchListener
{
	// Indexed by MotionEvent pointer id, so ids must stay within 0 to 9.
	private val pointers: Array<DevicePointer> = arrayOf(
		DevicePointer.POINTER_0, DevicePointer.POINTER_1, DevicePointer.POINTER_2, DevicePointer.POINTER_3,
		DevicePointer.POINTER_4, DevicePointer.POINTER_5, DevicePointer.POINTER_6, DevicePointer.POINTER_7,
		DevicePointer.POINTER_8, DevicePointer.POINTER_9
	)

	override fun onTouch(view: View, event: MotionEvent): Boolean
	{
		when(event.actionMasked)
		{
			// actionMasked strips the pointer index bits, so down and up events from additional
			// fingers reach the same handlers.
			MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> handleActionDown(event)
			MotionEvent.ACTION_MOVE -> handleActionMove(event)
			MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> handleActionUp(event)
		}
		// Returning true keeps the view receiving the rest of the gesture.
		return true
	}

	private fun handleActionDown(event: MotionEvent)
	{
		// actionIndex names the pointer that changed; its id, not its index, stays stable as other
		// fingers come and go.
		val index = event.actionIndex
		val id = event.getPointerId(index)
		input.setPointerState(pointers[id], event.getX(index), event.getY(index), true)
	}

	private fun handleActionUp(event: MotionEvent)
	{
		val index = event.actionIndex
		val id = event.getPointerId(index)
		input.setPointerState(pointers[id], event.getX(index), event.getY(index), false)
	}

	private fun handleActionMove(event: MotionEvent)
	{
		val pointerCount = event.pointerCount
		// A move event carries every current pointer, so two fingers down give two updates.
		for(i in 0 until pointerCount)
		{
			val id = event.getPointerId(i)
			input.setPointerState(pointers[id], event.getX(i), event.getY(i), true)
		}
	}
}
