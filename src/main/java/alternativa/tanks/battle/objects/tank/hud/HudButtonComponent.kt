/*
 * Builds a touch button on the tank HUD and ties its input and visibility to the owning entity.
 * init stores the layout params, key id, textures and optional message classes, and must run
 * before initComponent, because createButton reads those lateinit fields. The key dispatcher is
 * added to the world's pointer input on possession and removed on unpossession, and its callback
 * sets the button's pressed state. One InputRect is shared by the dispatcher and the layout
 * listener, so layout changes move both the drawn button and its touch area.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture
import kotlin.reflect.KClass

class HudButtonComponent : AbstractHudComponent() {
    private lateinit var deviceKeyId: DeviceKeyId
    private lateinit var upStateTexture: GLTexture
    private lateinit var downStateTexture: GLTexture

    private var showCommandClass: KClass<out EntityMessage>? = null
    private var hideCommandClass: KClass<out EntityMessage>? = null

    private lateinit var buttonParams: HudRectParams
    /**
     * The same instance goes to the dispatcher and to InteractiveHudRect, which rewrites its
     * bounds on each layout update.
     */
    private val buttonActivationArea = InputRect()
    private lateinit var rectParamsListener: InteractiveHudRect<SimpleHudButton>
    private lateinit var buttonVisual: SimpleHudButton
    private lateinit var buttonKeyDispatcher: KeyDispatcher

    /**
     * If downStateTexture is omitted, both states use upStateTexture. A null message class means
     * no handler is registered for it.
     */
    fun init(buttonParams: HudRectParams,
             deviceKeyId: DeviceKeyId,
             upStateTexture: GLTexture,
             downStateTexture: GLTexture = upStateTexture,
             showCommandClass: KClass<out EntityMessage>? = null,
             hideCommandClass: KClass<out EntityMessage>? = null) {
        this.buttonParams = buttonParams
        this.deviceKeyId = deviceKeyId
        this.upStateTexture = upStateTexture
        this.downStateTexture = downStateTexture
        this.showCommandClass = showCommandClass
        this.hideCommandClass = hideCommandClass
    }

    override fun initComponent() {
        super.initComponent()
        createButton()
        // Pointer input only sees the dispatcher while the entity is possessed.
        entity.on(PossessedMessage::class, 0, false) {
            world.pointerInput.add(buttonKeyDispatcher)
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            world.pointerInput.remove(buttonKeyDispatcher)
        }
        // Visibility lock 4 is driven by the optional show/hide commands
        showCommandClass?.let {
            entity.on(it) { visibilityLocks.unlock(4) }
        }
        hideCommandClass?.let {
            entity.on(it) { visibilityLocks.lock(4) }
        }
    }

    private fun createButton() {
        buttonVisual = SimpleHudButton(upStateTexture, downStateTexture)
        // Starts hidden and is shown only through setVisibility.
        buttonVisual.visual.visible = false
        buttonKeyDispatcher = KeyDispatcher(world.input, deviceKeyId, buttonActivationArea, ::touchCallback)
        rectParamsListener = InteractiveHudRect(buttonVisual, buttonActivationArea, buttonParams)
        // Starts layout tracking so the visual and activation area get their bounds.
        rectParamsListener.watchParams()
        // The entity must already have a TankHudComponent to host the visual.
        val tankHudComponent = entity.getComponent(TankHudComponent::class)
        tankHudComponent.add(buttonVisual.visual)
    }

    private fun touchCallback(isDown: Boolean) {
        buttonVisual.isDown = isDown
    }

    override fun setVisibility(isVisible: Boolean) {
        buttonVisual.visual.visible = isVisible
    }

    override fun destroyComponent() {
        // Stops the layout listener from updating the visual and rect.
        rectParamsListener.unwatchParams()
    }
}
