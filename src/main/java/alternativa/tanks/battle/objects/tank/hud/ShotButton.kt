/*
 * Shows a fire button on the tank HUD and passes pointer touches inside its rectangle to the shot
 * input handler. The Type chooses the button textures when the component starts. The button's
 * picture and its hit area are both sized from the rect params, once at start and again on every
 * layout change. Showing or hiding the button adds or removes the picture and the pointer handler
 * together, and the show/hide events free or set visibility lock 4.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams

class ShotButton : AbstractHudComponent(), HudElementsParams.LayoutListener {
	private var type = Type.NORMAL
	
	private lateinit var tankHud: TankHudComponent
	private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent
	private lateinit var hudRectParams: HudRectParams
	private lateinit var buttonVisual: SimpleHudButton
	private lateinit var buttonPointerHandler: ButtonPointerHandler
	
	/**
	 * Call this before startComponent, which reads both values; otherwise reading the lateinit
	 * hudRectParams throws.
	 */
	fun init(type: Type, hudRectParams: HudRectParams) {
		this.type = type
		this.hudRectParams = hudRectParams
	}

	override fun initComponent() {
		super.initComponent()
		tankHud = entity.getComponent()
		shotButtonInputHandlerComponent = entity.getComponent()
		// 4 - блокировка видимости по событиям показа/скрытия кнопки
		entity.on<ShowShotButton> { visibilityLocks.unlock(4) }
		entity.on<HideShotButton> { visibilityLocks.lock(4) }
	}
	
	override fun startComponent() {
		super.startComponent()
		
		// The pair splits into idle and pressed textures, and TILTED takes the tilted ones.
		val (normal, active) = when (type) {
			Type.NORMAL -> tankHud.textures.run {
				shotButton.getTexture() to shotButtonActive.getTexture()
			}
			Type.TILTED -> tankHud.textures.run {
				shotButtonTilted.getTexture() to shotButtonTiltedActive.getTexture()
			}
		}
		
		buttonVisual = SimpleHudButton(normal, active)

		val shotButtonInputHandler = shotButtonInputHandlerComponent.shotButtonInputHandler
		buttonPointerHandler =  ButtonPointerHandler(shotButtonInputHandler, ::onButtonStateChange)
		
		hudRectParams.subscribe(this)
		// This applies the current layout right away instead of waiting for the first change
		// notice.
		onLayoutUpdate()
	}

	private fun onButtonStateChange(isDown: Boolean) {
		buttonVisual.setDown(isDown)
	}

	// при изменении положения или размера кнопки
	override fun onLayoutUpdate() {
		with(hudRectParams) {
			buttonVisual.setRectPositionAndSize(x, y, width, height)
			// The hit area takes edge coordinates and the picture takes position and size, both
			// from the same params, so the two stay aligned.
			buttonPointerHandler.rect.setRect(left, top, right, bottom)
		}
	}

	override fun destroyComponent() {
		super.destroyComponent()
		hudRectParams.unsubscribe(this)
	}

	override fun setVisibility(isVisible: Boolean) {
		if (isVisible) {
			tankHud.add(buttonVisual.visual)
			world.pointerInput.add(buttonPointerHandler)
		} else {
			tankHud.remove(buttonVisual.visual)
			world.pointerInput.remove(buttonPointerHandler)
		}
	}
	
	enum class Type {
		NORMAL, TILTED
	}
	
	private class ButtonPointerHandler(
			private val inputHandler: ShotButtonInputHandler,
			private val activationCallback: (Boolean) -> Unit)
	:	SinglePointerHandler() {
		
		val rect = InputRect()

		/**
		 * This claims a pointer only while the input handler is inactive and the point lies inside
		 * the rectangle, so a second touch cannot start another press.
		 */
		override fun accept(pointerPosition: PointerPosition): Boolean =
				!inputHandler.isActive && pointerPosition in rect

		override fun activate(pointerPosition: PointerPosition) {
			with(pointerPosition) {
				inputHandler.activate(x, y)
			}
			// The button is drawn pressed only after the input handler has taken the press.
			activationCallback(true)
		}

		override fun update(pointerPosition: PointerPosition) {
			with(pointerPosition) {
				inputHandler.update(x, y)
			}
		}

		override fun deactivate(pointerPosition: PointerPosition) {
			with(pointerPosition) {
				inputHandler.deactivate(x, y)
			}
			// Callback вызываем только после обработки обработчиком ввода.
			activationCallback(false)
		}
	}
}
