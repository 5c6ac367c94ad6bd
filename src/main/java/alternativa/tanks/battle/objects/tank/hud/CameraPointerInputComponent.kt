/*
 * Turns touches inside a layout-configured screen area into camera pointer state. initComponent
 * registers an inner SinglePointerHandler with the world's pointer input and binds the activation
 * rect to the HUD rect params, so the area follows layout changes. destroyComponent removes both.
 * init must run before initComponent because touchAreaParams is lateinit.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.input.InputRectWithLayoutParams
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.InputArea
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.input.setPointerState
import alternativa.tanks.services.hud.params.HudRectParams

class CameraPointerInputComponent : EntityComponent() {
	private val activationArea = InputRect()
	private lateinit var pointerDispatcher: DevicePointerDispatcher
	private lateinit var inputRect: InputRectWithLayoutParams
	private lateinit var touchAreaParams: HudRectParams

	companion object {
		/**
		 * DoubleTapInput registers at -99, one above this value.
		 */
		const val Z_INDEX = -100
	}

	fun init(touchAreaParams: HudRectParams) {
		this.touchAreaParams = touchAreaParams
	}

	override fun initComponent() {
		super.initComponent()
		createInputHandler()
	}

	private fun createInputHandler() {
		pointerDispatcher = DevicePointerDispatcher(DevicePointer.CAMERA, activationArea)
		world.pointerInput.add(pointerDispatcher, Z_INDEX)

		inputRect = InputRectWithLayoutParams(activationArea, touchAreaParams)
		inputRect.watchParams()
	}

	override fun destroyComponent() {
		super.destroyComponent()
		world.pointerInput.remove(pointerDispatcher)
		inputRect.unwatchParams()
	}

	/**
	 * Accepts a pointer only when it starts inside the activation area. Its position is then
	 * reported to world input as pressed on activate and update, and as released on deactivate.
	 */
	private inner class DevicePointerDispatcher(private val devicePointer: DevicePointerId,
												private val activationArea: InputArea) : SinglePointerHandler() {
		override fun accept(pointerPosition: PointerPosition): Boolean {
			return activationArea.contains(pointerPosition)
		}

		override fun activate(pointerPosition: PointerPosition) {
			world.input.setPointerState(devicePointer, pointerPosition, true)
		}

		override fun update(pointerPosition: PointerPosition) {
			world.input.setPointerState(devicePointer, pointerPosition, true)
		}

		override fun deactivate(pointerPosition: PointerPosition) {
			world.input.setPointerState(devicePointer, pointerPosition, false)
		}
	}
}
