/*
 * Forwards axis, key and pointer updates to the game's Input by posting each one as a task on a
 * PlatformHandler instead of calling Input directly, so each update runs when that handler
 * executes its posted tasks.
 */
package tanks.client.html5.mobile.hud.input

import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input

class AndroidInput(private val input: Input, handler: PlatformHandler)
{
	val handler: PlatformHandler

	init
	{
		this.handler = handler
	}

	fun setAxisValue(id: DeviceAxisId, value: Float)
	{
		// The lambda captures id and value, so the posted task applies the values given at the
		// moment of this call.
		handler.post(HandlerTask { input.setAxisValue(id, value) })
	}

	fun setKeyState(id: DeviceKeyId, isPressed: Boolean)
	{
		handler.post(HandlerTask { input.setKeyState(id, isPressed) })
	}

	fun setPointerState(id: DevicePointerId, x: Float, y: Float, isActive: Boolean)
	{
		handler.post(HandlerTask { input.setPointerState(id, x, y, isActive) })
	}
}
