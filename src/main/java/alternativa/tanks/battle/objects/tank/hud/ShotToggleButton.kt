/*
 * Runs a two-part toggle shot button for the HUD, with a left and a right half that always show
 * the same pressed state. Pressing either half flips the toggle, which activates or deactivates
 * the shared toggle shot input handler. Shot, spawn and pause messages, and optionally a weapon
 * debuff, force the toggle off. `init` must run before `initComponent`, because that method reads
 * the debuff flag. `startComponent` must run before layout or visibility changes, because it
 * creates the buttons and pointer handlers they use.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.send
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams

class ShotToggleButton : AbstractHudComponent(), HudElementsParams.LayoutListener {
    private lateinit var tankHud: TankHudComponent
    private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent
    private lateinit var leftButton: SimpleHudButton
    private lateinit var leftButtonHandler: ButtonPointerHandler
    private lateinit var leftButtonRect: HudRectParams
    private lateinit var rightButton: SimpleHudButton
    private lateinit var rightButtonHandler: ButtonPointerHandler
    private lateinit var rightButtonRect: HudRectParams
    /**
     * Read only once, in `initComponent`; changing it later has no effect on the debuff
     * subscription.
     */
    private var toggleButtonOffOnDebuff = true
    private val inputHandler: ShotButtonInputHandler
        get() = shotButtonInputHandlerComponent.toggleShotButtonInputHandler

    fun init(
            leftButtonRect: HudRectParams,
            rightButtonRect: HudRectParams,
            toggleButtonOffOnDebuff: Boolean
    ) {
        this.leftButtonRect = leftButtonRect
        this.rightButtonRect = rightButtonRect
        this.toggleButtonOffOnDebuff = toggleButtonOffOnDebuff
    }

    /**
     * Game time of the last `toggleOff`, used to ignore presses for `TURN_ON_TIMEOUT_MS`
     * afterwards; starting at 0, presses are ignored while game time is below 500.
     */
    private var toggleOffTime = 0

    override fun initComponent() {
        super.initComponent()
        tankHud = entity.getComponent<TankHudComponent>()
        shotButtonInputHandlerComponent = entity.getComponent<ShotButtonInputHandlerComponent>()
        // The lock id 4 must match between show and hide, so that this source's lock is released
        // by the same id it set.
        entity.on<ShowShotButton> { visibilityLocks.unlock(4) }
        entity.on<HideShotButton> { visibilityLocks.lock(4) }
        entity.on<SpawnMessage> { toggleOff() }
        entity.on<CreateGuidedRocketMessage> { toggleOff() }
        entity.on<GaussPowerShotMessage> { toggleOff() }
        entity.on<ShootAimedMessage> { toggleOff() }
        entity.on<TerminatorSecondaryShotMessage> { toggleOff() }
        entity.on<ActivatePauseMessage> { toggleOff() }
        // The debuff listener is registered only if enabled at init time; a `WeaponBuffedMessage`
        // with `buffed` true is ignored.
        if (toggleButtonOffOnDebuff) {
            entity.on<WeaponBuffedMessage> { if (!it.buffed) toggleOff() }
        }
    }

    override fun startComponent() {
        super.startComponent()
        val shotButtonActive = tankHud.textures.shotButton.getTexture()
        val shotButtonActiveLeft = tankHud.textures.shotButtonActiveLeft.getTexture()
        val shotButtonActiveRight = tankHud.textures.shotButtonActiveRight.getTexture()
        leftButton = SimpleHudButton(shotButtonActive, shotButtonActiveLeft, 1f)
        // Both halves share one callback, so pressing either flips the whole toggle.
        leftButtonHandler = ButtonPointerHandler(::onToggleButtonState)
        leftButtonRect.subscribe(this)
        rightButton = SimpleHudButton(shotButtonActive, shotButtonActiveRight, 1f)
        rightButtonHandler = ButtonPointerHandler(::onToggleButtonState)
        rightButtonRect.subscribe(this)
        // Applies the current rects immediately, since the subscriptions only react to later
        // layout changes.
        onLayoutUpdate()
    }

    private fun onToggleButtonState() {
        // When toggling is not allowed, the on-then-off pair leaves both halves up and the handler
        // deactivated, and it also restarts the off timeout.
        if (!IsFireButtonToggleAllowedMessage.get(world.gameTime).send(entity).allowed) {
            toggleOn()
            toggleOff()
            return
        }

        // Example: toggled off at time 1000, a press at 1400 is ignored and a press at 1500
        // proceeds.
        if (toggleOffTime + TURN_ON_TIMEOUT_MS > world.gameTime) return

        // The right half's state stands for the whole toggle, since `toggleOn` and `toggleOff`
        // always set both halves together.
        if (rightButton.isDown) toggleOff() else toggleOn()
    }

    private fun toggleOn() {
        leftButton.isDown = true
        rightButton.isDown = true
        inputHandler.activate()
    }

    private fun toggleOff() {
        toggleOffTime = world.gameTime
        leftButton.isDown = false
        rightButton.isDown = false
        inputHandler.deactivate()
    }

    override fun onLayoutUpdate() {
        // The visual is placed by position and size, while the input rect below uses edges from
        // the same params, so both track one layout.
        leftButton.setRectPositionAndSize(leftButtonRect.x, leftButtonRect.y, leftButtonRect.width, leftButtonRect.height)
        leftButtonHandler.rect.setRect(leftButtonRect.left, leftButtonRect.top, leftButtonRect.right, leftButtonRect.bottom)
        rightButton.setRectPositionAndSize(rightButtonRect.x, rightButtonRect.y, rightButtonRect.width, rightButtonRect.height)
        rightButtonHandler.rect.setRect(rightButtonRect.left, rightButtonRect.top, rightButtonRect.right, rightButtonRect.bottom)
    }

    override fun destroyComponent() {
        super.destroyComponent()
        // Stops layout callbacks from reaching a destroyed component.
        leftButtonRect.unsubscribe(this)
        rightButtonRect.unsubscribe(this)
    }

    override fun setVisibility(isVisible: Boolean) {
        // Visuals and pointer handlers are added and removed together, so a hidden button never
        // takes input.
        if (isVisible) {
            tankHud.add(leftButton.visual)
            world.pointerInput.add(leftButtonHandler)
            tankHud.add(rightButton.visual)
            world.pointerInput.add(rightButtonHandler)
        } else {
            tankHud.remove(leftButton.visual)
            world.pointerInput.remove(leftButtonHandler)
            tankHud.remove(rightButton.visual)
            world.pointerInput.remove(rightButtonHandler)
        }
    }

    /**
     * Reacts only to the start of a press inside its rect; holding, moving or releasing does
     * nothing, so each tap flips the toggle once.
     */
    private class ButtonPointerHandler(private val activationCallback: () -> Unit) : SinglePointerHandler() {
        val rect: InputRect = InputRect()
        override fun accept(pointerPosition: PointerPosition): Boolean = rect.contains(pointerPosition)
        override fun activate(pointerPosition: PointerPosition) = activationCallback()
        override fun deactivate(pointerPosition: PointerPosition) = Unit
        override fun update(pointerPosition: PointerPosition) = Unit
    }

    companion object {
        private const val TURN_ON_TIMEOUT_MS = 500
    }
}
