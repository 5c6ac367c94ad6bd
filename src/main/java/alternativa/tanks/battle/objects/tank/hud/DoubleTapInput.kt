/*
 * Splits touches in one HUD rect between camera control and double-tap shooting. One
 * MainPointerHandler is registered with world pointer input. On each new touch it asks
 * isDoubleTap, then forwards activate, update and deactivate to either the camera handler or the
 * shot handler until release. The shot handler wraps the double-tap handler of the entity's
 * ShotButtonInputHandlerComponent, so init must run before startComponent.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.input.setPointerState
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams

import kotlin.math.hypot

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings

import tanks.client.android.ui.extension.dpi

/** Routes touches in one area to camera pointer input, or to the shot button input on a double tap */
class DoubleTapInput : EntityComponent(), HudElementsParams.LayoutListener {

	private val mainPointerhandler = MainPointerHandler()
	private val cameraPointerHandler = CameraPointerHandler()

	private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent
	private lateinit var shotButtonPointerHandler: ShotButtonPointerHandler
	private lateinit var shootingSettings: ShootingControlSettings

	/**
	 * Handler chosen for the current touch; it is null between touches, and deactivate clears it.
	 */
	private var activePointerHandler: DoubleTapInputPointerHandler? = null
	private lateinit var touchAreaParams: HudRectParams

	private val rect: InputRect = InputRect()

	private var pointerX: Float = 0F
	private var pointerY: Float = 0F
	/**
	 * Position and game time of the previous recorded tap, compared against the next one.
	 */
	private var lastTapX: Float = 0F
	private var lastTapY: Float = 0F
	private var lastTapTime: Int = 0

	/**
	 * Off by default, and toggled by the Enable and Disable double-tap shot messages.
	 */
	private var isDoubleTapEnabled = false

	fun init(touchAreaParams: HudRectParams, shootingSettings: ShootingControlSettings, isDoubleTapEnabled: Boolean = false) {
		this.touchAreaParams = touchAreaParams
		this.shootingSettings = shootingSettings
		this.isDoubleTapEnabled = isDoubleTapEnabled
	}

	override fun initComponent() {
		shotButtonInputHandlerComponent = entity.getComponent(ShotButtonInputHandlerComponent::class)
		entity.on(DisableDoubleTapShot::class) {
			disableDoubleTap()
		}
		entity.on(EnableDoubleTapShot::class) {
			isDoubleTapEnabled = true
		}
	}

	override fun startComponent() {
		super.startComponent()
		// Needs shotButtonInputHandlerComponent, which initComponent looks up, so startComponent
		// must follow initComponent.
		shotButtonPointerHandler = ShotButtonPointerHandler(shotButtonInputHandlerComponent.doubleTapShotInputHandler)
		touchAreaParams.subscribe(this)
		// Called once directly so that rect holds the current params before any touch arrives.
		onLayoutUpdate()
		world.pointerInput.add(mainPointerhandler, Z_INDEX)
	}

	private fun disableDoubleTap() {
		isDoubleTapEnabled = false
	}

	override fun onLayoutUpdate() {
		rect.setRect(touchAreaParams.left, touchAreaParams.top, touchAreaParams.right, touchAreaParams.bottom)
	}

	/**
	 * While enabled, every call records this tap as the new last tap, even when the toggle shot is
	 * active, so a third tap is measured against the second. For example, taps 150 apart in game
	 * time and 2 apart in distance give true only if 150 lies in minTimeMs..maxTimeMs and 2 is at
	 * most maxDistanceBetweenTouch. When disabled, it returns before recording anything.
	 */
	private fun isDoubleTap(tapX: Float, tapY: Float): Boolean {
		if (!isDoubleTapEnabled) return false

		val timeDifference = world.gameTime - lastTapTime
		val minTime = shootingSettings.minTimeMs
		val maxTime = shootingSettings.maxTimeMs
		// Pixel distance divided by dpi gives the value compared with maxDistanceBetweenTouch.
		val tapsDistanceInMm = hypot(tapX - lastTapX, tapY - lastTapY) / dpi
		lastTapX = tapX
		lastTapY = tapY
		lastTapTime = world.gameTime
		// No double-tap shot is started while the toggle shot handler is active.
		if (shotButtonInputHandlerComponent.toggleShotButtonInputHandler.isActive) return false
		return timeDifference in minTime..maxTime && tapsDistanceInMm <= shootingSettings.maxDistanceBetweenTouch
	}


	override fun destroyComponent() {
		super.destroyComponent()
		world.pointerInput.remove(mainPointerhandler)
		touchAreaParams.unsubscribe(this)
	}

	private inner class MainPointerHandler : SinglePointerHandler() {
		override fun accept(pointerPosition: PointerPosition): Boolean {
			// A touch is accepted only inside rect, and not while the shot handler holds the
			// current touch.
			return activePointerHandler != shotButtonPointerHandler && rect.contains(pointerPosition)
		}

		override fun activate(pointerPosition: PointerPosition) {
			pointerX = pointerPosition.x
			pointerY = pointerPosition.y
			// The choice is made once per touch, and later moves go to the same handler.
			activePointerHandler = if (isDoubleTap(pointerX, pointerY)) {
				shotButtonPointerHandler
			} else {
				cameraPointerHandler
			}
			activePointerHandler?.activate(pointerPosition)
		}

		override fun update(pointerPosition: PointerPosition) {
			pointerX = pointerPosition.x
			pointerY = pointerPosition.y
			activePointerHandler?.update(pointerPosition)
		}

		override fun deactivate(pointerPosition: PointerPosition) {
			activePointerHandler?.deactivate(pointerPosition)
			// Cleared so that accept passes again and the next touch is routed afresh.
			activePointerHandler = null
		}
	}

	private interface DoubleTapInputPointerHandler {
		fun activate(pointerPosition: PointerPosition)
		fun update(pointerPosition: PointerPosition)
		fun deactivate(pointerPosition: PointerPosition)
	}

	private inner class CameraPointerHandler : DoubleTapInputPointerHandler {
		override fun activate(pointerPosition: PointerPosition) {
			world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, true)
		}

		override fun update(pointerPosition: PointerPosition) {
			world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, true)
		}

		override fun deactivate(pointerPosition: PointerPosition) {
			world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, false)
		}
	}

	private class ShotButtonPointerHandler(private val inputHandler: DoubleTapInputHandler) : DoubleTapInputPointerHandler {
		override fun activate(pointerPosition: PointerPosition) {
			inputHandler.activate(pointerPosition.x, pointerPosition.y)
		}

		override fun update(pointerPosition: PointerPosition) {
			inputHandler.update(pointerPosition.x, pointerPosition.y)
		}

		override fun deactivate(pointerPosition: PointerPosition) {
			inputHandler.deactivate(pointerPosition.x, pointerPosition.y)
		}
	}

	companion object {
		/**
		 * One above CameraPointerInputComponent's -100.
		 */
		private const val Z_INDEX = -99
	}
}
