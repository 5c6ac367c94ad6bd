/*
 * A HUD shot button that draws one of two texture pairs and passes touches inside its rectangle to
 * a ManualShotButtonInputHandler. Call init before startComponent, because startComponent reads
 * the type and hudRectParams. initComponent fetches the tank HUD and input components.
 * startComponent then builds the visual and the pointer handler, subscribes to layout changes and
 * applies the current layout. setVisibility adds or removes the visual and the pointer handler
 * together, so the button takes no touches while hidden.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture

class ManualShotButton : AbstractHudComponent(), HudElementsParams.LayoutListener {

    enum class Type {
        NORMAL,
        TILTED
    }

    /**
     * Follows one pointer at a time, and onLayoutUpdate keeps its rect in step with the drawn
     * button.
     */
    private class ButtonPointerHandler(
        private val inputHandler: ManualShotButtonInputHandler,
        private val activationCallback: (isDown: Boolean) -> Unit
    ) : SinglePointerHandler() {
        val rect = InputRect()

        override fun accept(pointerPosition: PointerPosition): Boolean {
            // While the handler is active, a second touch inside the rect is refused, so it cannot
            // reset the press start point.
            return !inputHandler.isActive() && rect.contains(pointerPosition)
        }

        override fun activate(pointerPosition: PointerPosition) {
            inputHandler.activate(pointerPosition.x, pointerPosition.y)
            activationCallback.invoke(true)
        }

        override fun update(pointerPosition: PointerPosition) {
            inputHandler.update(pointerPosition.x, pointerPosition.y)
        }

        /**
         * The handler gets the final position before the visual goes back to its normal texture.
         */
        override fun deactivate(pointerPosition: PointerPosition) {
            inputHandler.deactivate(pointerPosition.x, pointerPosition.y)
            activationCallback.invoke(false)
        }
    }

    private lateinit var hudRectParams: HudRectParams

    private var type: Type = Type.NORMAL
    private lateinit var tankHud: TankHudComponent
    private lateinit var buttonVisual: SimpleHudButton
    private lateinit var buttonPointerHandler: ButtonPointerHandler
    private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent

    /**
     * hudRectParams is lateinit, so startComponent fails if this was not called first.
     */
    fun init(type: Type, hudRectParams: HudRectParams) {
        this.type = type
        this.hudRectParams = hudRectParams
    }

    override fun initComponent() {
        super.initComponent()
        tankHud = entity.getComponent(TankHudComponent::class)
        shotButtonInputHandlerComponent = entity.getComponent(ShotButtonInputHandlerComponent::class)

        // Visibility lock 4 is held while the shot button is hidden
        entity.on(ShowShotButton::class, 0, false) {
            visibilityLocks.unlock(4)
        }
        entity.on(HideShotButton::class, 0, false) {
            visibilityLocks.lock(4)
        }
    }

    override fun startComponent() {
        super.startComponent()
        val normalTexture: GLTexture
        val pressedTexture: GLTexture
        // Each type has a normal and a pressed texture, and SimpleHudButton switches between them
        // through isDown.
        when (type) {
            Type.NORMAL -> {
                normalTexture = tankHud.textures.manualShotButton.getTexture()
                pressedTexture = tankHud.textures.manualShotButtonActive.getTexture()
            }
            Type.TILTED -> {
                normalTexture = tankHud.textures.manualShotButtonTilted.getTexture()
                pressedTexture = tankHud.textures.manualShotButtonTiltedActive.getTexture()
            }
        }

        buttonVisual = SimpleHudButton(normalTexture, pressedTexture)

        val inputHandler = shotButtonInputHandlerComponent.manualShotButtonInputHandler
        // The bound callback lets pointer events change only buttonVisual.isDown.
        buttonPointerHandler = ButtonPointerHandler(inputHandler, ::onButtonStateChange)


        hudRectParams.subscribe(this)
        // Applying the layout once at start sets the hit rect even if no layout change ever
        // follows.
        onLayoutUpdate()
    }

    private fun onButtonStateChange(isDown: Boolean) {
        buttonVisual.isDown = isDown
    }

    override fun onLayoutUpdate() {
        buttonVisual.setRectPositionAndSize(
            hudRectParams.x,
            hudRectParams.y,
            hudRectParams.width,
            hudRectParams.height
        )
        // The visual uses position and size, while the hit rect uses edges. Both come from the
        // same params, so the touch area matches the drawn area.
        buttonPointerHandler.rect.setRect(hudRectParams.left, hudRectParams.top, hudRectParams.right, hudRectParams.bottom)
    }

    override fun destroyComponent() {
        super.destroyComponent()
        // Unsubscribing stops layout changes from reaching a destroyed component.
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
}
