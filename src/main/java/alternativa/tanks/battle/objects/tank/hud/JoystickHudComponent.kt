/*
 * Draws an on-screen movement joystick for the possessed tank and feeds its touches into the
 * TURN_RIGHT and MOVE_FORWARD input axes. init must run before initComponent, because
 * initComponent reads joystickParams and floatingJoystick when it builds the three HUD elements
 * and the input handler. A lock bit mask hides the elements and disables input while any reason
 * holds: unpossessed, not in battle, shaft aiming or an explicit hide. While possessed, each tick
 * refreshes the touch area, places the knob under the pointer and orients the stick sprite. Layout
 * callbacks from the params resize everything.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.geom.Point
import alternativa.math.SQRT2f
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.input.JoystickWithLayoutParams
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.JoystickDispatcher
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.tanks.utils.LockMask

import kotlin.math.cos
import kotlin.math.sin

class JoystickHudComponent(): EntityComponent(), TickFunction, HudElementsParams.LayoutListener {

    // Initially hidden until possessed and added to battle
    private val visibilityLocks = LockMask(LOCK_UNPOSSESSED or LOCK_NOT_IN_BATTLE) {
        // The callback's flag is inverted for visibility; when it is true, input is disabled as
        // well as the sprites being hidden.
        joystickBackground.visible = !it
        joystickKnob.visible = !it
        movementStick.visible = !it
        if (it) {
            inputHandler.disableInput()
        } else {
            inputHandler.enableInput()
        }
    }

    private lateinit var joystickParams: JoystickParams
    private var floatingJoystick = false
    var rotateJoystick = false
        private set

    /**
     * Configuration setter that must be called before initComponent, since joystickParams is
     * lateinit and is read there.
     */
    fun init(joystickParams: JoystickParams, rotateJoystick: Boolean, floatingJoystick: Boolean) {
        this.joystickParams = joystickParams
        this.rotateJoystick = rotateJoystick
        this.floatingJoystick = floatingJoystick
    }

    private lateinit var tankHud: TankHudComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var joystickBackground: TexturedHudElement
    private lateinit var joystickKnob: TexturedHudElement
    private lateinit var movementStick: TexturedRect
    private lateinit var inputHandler: JoystickWithLayoutParams

    private var tankCanMove: Boolean = false

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)

        createJoystickBackground()
        createJoystickKnob()
        createMovementStick()
        createInputHandler()

        // Syncs the new elements with the current mask, which starts with LOCK_UNPOSSESSED and
        // LOCK_NOT_IN_BATTLE set, so they begin hidden.
        joystickBackground.visible = visibilityLocks.isNotLocked
        joystickKnob.visible = visibilityLocks.isNotLocked
        movementStick.visible = visibilityLocks.isNotLocked

        // Ticking is tied to possession, so tick only runs while this tank is possessed.
        entity.on(PossessedMessage::class, dispatchOnce = false) {
            visibilityLocks.unlock(LOCK_UNPOSSESSED)
            world.addTickFunction(this)
        }
        entity.on(UnpossessedMessage::class, dispatchOnce = false) {
            visibilityLocks.lock(LOCK_UNPOSSESSED)
            world.removeTickFunction(this)
        }
        // Only unlocks; this component never sets LOCK_NOT_IN_BATTLE again.
        entity.on(AddToBattleMessage::class, dispatchOnce = false) {
            visibilityLocks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on(StartAimingMessage::class, dispatchOnce = false) {
            visibilityLocks.lock(LOCK_SHAFT)
        }
        entity.on(StopAimingMessage::class, dispatchOnce = false) {
            visibilityLocks.unlock(LOCK_SHAFT)
        }
        entity.on(ShowJoystick::class, dispatchOnce = false) {
            visibilityLocks.unlock(LOCK_HIDDEN)
        }
        entity.on(HideJoystick::class, dispatchOnce = false) {
            visibilityLocks.lock(LOCK_HIDDEN)
        }
        // tankCanMove is true only for ACTIVE and SEMI_ACTIVE; calculateJoystickRotation returns 0
        // otherwise.
        entity.on(ClientTankStateMessage::class, dispatchOnce = false) {
            tankCanMove = it.state == ClientTankState.ACTIVE || it.state == ClientTankState.SEMI_ACTIVE
        }

        // Subscribing makes onLayoutUpdate fire on param changes; the direct call applies the
        // current params once.
        joystickParams.subscribe(this)
        udpateLayout()
    }

    private fun createInputHandler() {
        // Horizontal pointer travel maps to TURN_RIGHT and vertical travel to MOVE_FORWARD.
        val disptacher = JoystickDispatcher(world.input, DeviceAxis.TURN_RIGHT, DeviceAxis.MOVE_FORWARD, floatingJoystick)
        val pointerInput = world.pointerInput
        inputHandler = JoystickWithLayoutParams(disptacher, pointerInput, joystickParams, -1)
        // Paired with unwatchParams in destroyComponent.
        inputHandler.watchParams()
    }

    private fun createJoystickBackground() {
        // Each texture fetched from the registry here is released in destroyComponent.
        val background = world.hudTexturesRegistry.get(tankHud.textures.joystickBackground)
        joystickBackground = TexturedHudElement(background)
        tankHud.add(joystickBackground)
    }

    private fun createJoystickKnob() {
        val knob = world.hudTexturesRegistry[tankHud.textures.joystickKnob]
        joystickKnob = TexturedHudElement(knob)
        tankHud.add(joystickKnob)
    }

    private fun createMovementStick() {
        val movementStickTexture = world.hudTexturesRegistry[tankHud.textures.movementStick]
        movementStick = TexturedRect(movementStickTexture)
        tankHud.add(movementStick)
    }

    /**
     * Undoes the two subscriptions made at init and releases the three textures obtained from the
     * registry.
     */
    override fun destroyComponent() {
        inputHandler.unwatchParams()
        joystickParams.unsubscribe(this)

        world.hudTexturesRegistry.apply {
            release(tankHud.textures.joystickBackground)
            release(tankHud.textures.joystickKnob)
            release(tankHud.textures.movementStick)
        }
    }

    /**
     * Centres a 2r square background on joystickPosition; e.g. position (100, 500) and radius 60
     * give x 40, y 440 and size 120. The stick sprite is 4r wide.
     */
    private fun udpateLayout() {
        val joystickPos = joystickParams.joystickPosition
        val joystickRadius = joystickParams.joystickRadius
        joystickBackground.x = joystickPos.x - joystickRadius
        joystickBackground.y = joystickPos.y - joystickRadius
        joystickBackground.setSize(joystickRadius * 2, joystickRadius * 2)

        joystickKnob.setSize(joystickParams.knobRadius * 2)
        movementStick.setSize(joystickRadius * 4)

        setActiveAreaSize()
    }

    override fun onLayoutUpdate() {
        udpateLayout()
    }

    /**
     * The order matters: updateMovementStick reads the rotationAngle that was assigned just before
     * it.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        setActiveAreaSize()
        setJoystickKnobPosition()
        if (rotateJoystick) {
            val joystick = inputHandler.joystick
            joystick.rotationAngle = calculateJoystickRotation()
        }
        updateMovementStick()
    }

    /**
     * Result is the hull yaw relative to the camera yaw, taken from the interpolated orientation
     * and combined by clampAngleDelta. It is 0 while the tank cannot move.
     */
    private fun calculateJoystickRotation(): Float {
        if (!tankCanMove) return 0f
        val cameraZAngle = clampAngle(world.camera.rotationZ)
        tankPhysicsComponent.interpolatedOrientation.getEulerAngles(hullEulerAngles)
        val hullZAngle = clampAngle(hullEulerAngles.z)
        return clampAngleDelta(hullZAngle, cameraZAngle)
    }

    /**
     * Runs every tick so the area follows view-size changes. With radius 60 on a 1920x1080 view,
     * the values passed are 30, 30, 672 and 1050.
     */
    private fun setActiveAreaSize() {
        val halfJoystickRadius = joystickParams.joystickRadius / 2
        inputHandler.joystick.activationRect.set(
            halfJoystickRadius,
            halfJoystickRadius,
            world.camera.viewWidth * 0.35f,
            world.camera.viewHeight - halfJoystickRadius
        )
    }

    /**
     * Puts the knob at the pointer offset from the centre, capped at the ring radius. E.g. centre
     * (100, 500), radius 60, pointer (200, 500): the offset of 100 is scaled to 60, so the knob's
     * x becomes 160 - knobRadius.
     */
    private fun setJoystickKnobPosition() {
        val joystick = inputHandler.joystick
        if (joystick.isPointerActive) {
            knobOffset.x = joystick.lastPointerX - joystickParams.joystickPosition.x
            knobOffset.y = joystick.lastPointerY - joystickParams.joystickPosition.y
        } else {
            knobOffset.x = 0f
            knobOffset.y = 0f
        }
        // Scales the offset back onto the rim, keeping its direction, so the knob never leaves the
        // background.
        if (knobOffset.length > joystickParams.joystickRadius) {
            knobOffset.normalize(joystickParams.joystickRadius)
        }
        joystickKnob.x = joystickParams.joystickPosition.x + knobOffset.x - joystickParams.knobRadius
        joystickKnob.y = joystickParams.joystickPosition.y + knobOffset.y - joystickParams.knobRadius
    }

    /**
     * Places the stick so that it rotates about the joystick centre. Because x/y is the sprite's
     * corner, the code moves back along the half-diagonal r = width/2·√2. E.g. radius 60 gives
     * width 240 and r ≈ 169.7. At angle 0, dx = dy = 120, so the corner lands 120 up and left of
     * the centre.
     */
    private fun updateMovementStick() {
        val angle = if (rotateJoystick) inputHandler.joystick.rotationAngle else 0.0f
        val joystickPosition = joystickParams.joystickPosition
        val r = movementStick.width/2 * SQRT2f
        // Offset by PI/4 to reach the rect's corner
        val rotationAngle = (0.7853982f + angle).toDouble()
        val dx = sin(rotationAngle).toFloat() * r
        val dy = r * cos(rotationAngle).toFloat()
        movementStick.x = joystickPosition.x - dx
        movementStick.y = joystickPosition.y - dy
        // Directional stick rotation is opposite to axis rotation
        movementStick.rotation = -angle
    }

    /**
     * Runs in the EFFECTS tick group.
     */
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    /**
     * Each lock is a distinct power of two so the reasons combine in one mask.
     */
    private companion object {
        const val LOCK_UNPOSSESSED = 1
        const val LOCK_NOT_IN_BATTLE = 2
        const val LOCK_SHAFT = 4
        const val LOCK_HIDDEN = 8

        /**
         * Scratch objects shared by every instance; each use overwrites them fully before reading.
         */
        private val knobOffset = Point()
        private val hullEulerAngles = Vector3()
    }

}
