/*
 * Converts local player input into hover chassis control states before each physics step. While
 * the entity is possessed, it holds battle and chassis input mappings and is registered as a
 * physics controller. Each update reads the move axes and may rotate them from camera space into
 * the body frame. It then quantizes them and picks a turn direction from keys or from the camera
 * heading. The result is kept in state and copied to the chassis only while no lock bit is set.
 * Scratch vectors in the companion are shared by all instances and overwritten on every update.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Vector3
import alternativa.math.clampAngleDelta
import alternativa.math.mapValue
import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.hud.JoystickHudComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.unmap
import alternativa.tanks.input.mappings.BattleMappings
import alternativa.tanks.input.mappings.HoverTankMappings
import alternativa.tanks.input.mappings.Mappings
import alternativa.tanks.input.mappings.TrackedTankMappings
import alternativa.tanks.input.messages.TankInputMappingsUpdated
import alternativa.tanks.utils.LockMask
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings

class LocalHoverChassisController : EntityComponent(), PhysicsController, ChassisLocker {
    /**
     * The setter rebuilds the chassis mappings on every assignment: keyboard mode uses the
     * tracked-tank layout and the other mode uses the hover layout.
     */
    var isKeyboardControlMode: Boolean = false
        set(useKeyboard) {
            field = useKeyboard
            resetInput(useKeyboard)
        }
    private var isMoveCameraRelative: Boolean = true
    private var cameraAngleDelta: Float = 0.toFloat()
    private lateinit var chassis: HoverChassis
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var joystickHudComponent: JoystickHudComponent
    private val body: Body
        get() = tankPhysicsComponent.tankBody.body
    private val state = HoverChassisControlState()
    private val battleMappings = BattleMappings().create()
    private var chassisMappings: Mappings = HoverTankMappings().create()
    /**
     * Locking zeroes the chassis control; unlocking copies the last computed state back, so input
     * gathered while locked takes effect at once.
     */
    private val lockMask = LockMask { locked ->
        if (locked) {
            chassis.resetControl()
        } else {
            chassis.controlState.init(state)
        }
    }

    fun init(isMoveCameraRelative: Boolean) {
        // The self-assignment runs the setter, so the chassis mappings are rebuilt for the current
        // mode even when it did not change.
        isKeyboardControlMode = isKeyboardControlMode
        this.isMoveCameraRelative = isMoveCameraRelative
    }

    override fun initComponent() {
        chassis = entity.getComponent(HoverChassis::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        joystickHudComponent = entity.getComponent(JoystickHudComponent::class)
        entity.on(PossessedMessage::class, 0, false, ::activate)
        entity.on(UnpossessedMessage::class, 0, false, ::deactivate)
        entity.on(TankInputMappingsUpdated::class, 0, false) { resetInput(isKeyboardControlMode) }
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
    }

    private fun resetInput(isKeyboardControlMode: Boolean) {
        val mappings = if (isKeyboardControlMode) TrackedTankMappings().create() else HoverTankMappings().create()
        // The remap result replaces the field, so later remap and unmap calls in activate and
        // deactivate act on the mappings actually installed.
        chassisMappings = world.inputManager.remap(chassisMappings, mappings)
    }

    private fun activate(m: PossessedMessage) {
        world.inputManager.remap(battleMappings, battleMappings)
        world.inputManager.remap(chassisMappings, chassisMappings)
        // The controller is added with priority -2 and only here, so runBeforePhysicsUpdate runs
        // from possession until deactivate or destroyComponent removes it.
        world.addPhysicsController(this, -2)
    }

    private fun deactivate(m: UnpossessedMessage) {
        world.removePhysicsController(this)
        world.inputManager.unmap(battleMappings)
        world.inputManager.unmap(chassisMappings)
        // Resets the shared scratch values; this reads the body, so the physics component must
        // still be reachable.
        initVariables()
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        initVariables()
        initControls()
        val moveY = localMoveControls.y
        val diffModifier = 3f
        // Each axis is scaled by 3, rounded up in magnitude and given back its sign, so any
        // non-zero input gives at least one step: 0.1 becomes 1, 0.5 becomes ceil(1.5)=2, -1
        // becomes -3, and 0 stays 0.
        val yMovement = ceil(abs(moveY * diffModifier))
        val xMovement = ceil(abs(localMoveControls.x * diffModifier))

        // The turn is passed negated, so a positive TURN_RIGHT value or camera sign becomes a
        // negative turn command.
        state.init(yMovement.toInt() * sign(localMoveControls.y).toInt(),
                xMovement.toInt() * sign(localMoveControls.x).toInt(),
                -localTurnControls)
        // While locked, state is still refreshed, so the unlock callback applies current input.
        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }

    private fun initVariables() {
        body.baseMatrix.getAxis(1, bodyForward)
        localMoveAxis.init()
        localMoveControls.init()
        localTurnControls = 0
        // This is the signed heading difference from body to camera, limited by clampAngleDelta;
        // both getTurnFromCamera and the rotation in initControls rely on it.
        cameraAngleDelta = clampAngleDelta(BattleUtils.getDirectionAngle(bodyForward),
                BattleUtils.getDirectionAngle(world.camera.forwardAxis))
        BattleUtils.fillDirectionVector(angleDeltaXY, cameraAngleDelta)
    }

    private fun initControls() {
        saveRawMoveAxis()
        // Keyboard mode reads TURN_RIGHT as an integer; otherwise the body turns toward the camera
        // heading.
        localTurnControls = if (isKeyboardControlMode) input.getAxisValue(GameAxis.TURN_RIGHT).toInt() else getTurnFromCamera()
        if (isCameraBasedMovement) {
            // Rotate the raw move axis from camera space into the body's frame
            val newX = -angleDeltaXY.x * localMoveAxis.y + angleDeltaXY.y * localMoveAxis.x
            val newY = angleDeltaXY.y * localMoveAxis.y + angleDeltaXY.x * localMoveAxis.x
            localMoveControls.init(newX, newY)
            // The rotated vector gets a second dead-zone pass with the camera settings, after the
            // joystick pass in saveRawMoveAxis.
            applyDeadZones(localMoveControls, ChassisControlSettings.HoverTankCamera)
        } else {
            localMoveControls.init(localMoveAxis)
        }
    }

    private val isCameraBasedMovement: Boolean
        get() = !isKeyboardControlMode && isMoveCameraRelative xor joystickHudComponent.rotateJoystick

    private fun saveRawMoveAxis() {
        val moveForward = entity.input.getAxisValue(GameAxis.MOVE_FORWARD)
        val moveRight = entity.input.getAxisValue(GameAxis.MOVE_RIGHT)
        // x holds the right axis and y the forward axis, matching how runBeforePhysicsUpdate reads
        // them.
        applyDeadZones(localMoveAxis.init(moveRight, moveForward, 0f), ChassisControlSettings.HoverTankJoystick)
    }

    private fun applyDeadZones(rawAxes: Vector3, chassisControlSettings: ChassisControlSettings) {
        rawAxes.x = applyDeadZone(rawAxes.x, chassisControlSettings.xAxisDeadZone)
        rawAxes.y = applyDeadZone(rawAxes.y, chassisControlSettings.yAxisDeadZone)
    }

    private fun applyDeadZone(rawAxisValue: Float, deadZone: Float): Float {
        // The magnitude goes through mapValue from deadZone..1 onto 0..1 and the sign is restored,
        // so both directions share one dead zone.
        val mapped = mapValue(abs(rawAxisValue), deadZone, 1f, 0f, 1f)
        return sign(rawAxisValue) * mapped
    }

    private fun getTurnFromCamera(): Int {
        val absAngle = abs(cameraAngleDelta)
        // Near alignment, rotation speed is truncated and no turn is commanded; beyond
        // turnBrakeAngle, the body turns toward the camera; between the two, no command is given,
        // so deceleration can settle it.
        return if (absAngle < ROTATE_STOP_THRESHOLD_ANGLE) {
            chassis.truncateRotationSpeed()
            0
        } else if (absAngle > turnBrakeAngle) {
            sign(cameraAngleDelta).toInt()
        } else {
            0
        }
    }

    // Angle the body still turns through before its rotation stops under the turn deceleration
    private val turnBrakeAngle: Float
        get() {
            val deceleration = chassis.getTurnDeceleration()
            // Zero deceleration yields 0, so any angle above the stop threshold commands a turn;
            // for example, angular speed 2 with deceleration 8 gives 4/8 = 0.5.
            return if (deceleration == 0f)
                0f
            else {
                val angularSpeed = body.state.angularVelocity.z
                abs(angularSpeed * angularSpeed / deceleration)
            }
        }

    override fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    override fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }

    companion object {
        const val ROTATE_STOP_THRESHOLD_ANGLE = 0.017453292519943295
        /**
         * These values are shared by every instance as scratch space; initVariables overwrites
         * them at the start of each update, so nothing carries between calls.
         */
        private var localTurnControls: Int = 0
        private val bodyForward = Vector3()
        private val angleDeltaXY = Vector3()
        private val localMoveAxis = Vector3()
        private val localMoveControls = Vector3()
    }
}
