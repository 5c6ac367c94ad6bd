/*
 * Turns local player input into tracked chassis commands before each physics step. Possession maps
 * the battle and chassis inputs and joins the physics loop, and unpossession undoes both. Each
 * tick, the forward and turn axes pass through dead zones taken from the settings given to init.
 * Movement keeps only its sign, turning becomes a signed integer step, and both are stored in a
 * private state that reaches the chassis only while no lock bits are set.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.mapValue
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.chassis.message.SetReverseBackTurn
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.mappings.BattleMappings
import alternativa.tanks.input.mappings.Mappings
import alternativa.tanks.input.mappings.TrackedTankMappings
import alternativa.tanks.input.messages.TankInputMappingsUpdated
import alternativa.tanks.input.unmap
import alternativa.tanks.utils.LockMask
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign

// TODO: divide into ControlButtons and MoveAxis
class LocalTrackedChassisController : EntityComponent(), PhysicsController, ChassisLocker {

    private lateinit var chassis: TrackedChassis
    private lateinit var chassisControlSettings: ChassisControlSettings

    /**
     * Holds the latest input even while locked, so unlocking can restore it.
     */
    private val state = TrackedChassisControlState()

    /**
     * Locking clears the chassis controls; unlocking copies the last computed state back.
     */
    private val lockMask = LockMask { locked ->
        if (locked) {
            chassis.resetControl()
        } else {
            chassis.controlState.init(state)
        }
    }

    private val battleMappings: Mappings = BattleMappings().create()
    /**
     * Reassigned by resetInput with the result of remap, so later unmapping uses the current set.
     */
    private var chassisMappings: Mappings = TrackedTankMappings().create()

    /**
     * Must be called before the first physics tick, since runBeforePhysicsUpdate reads these
     * settings.
     */
    fun init(chassisControlSettings: ChassisControlSettings, reverseBackTurn: Boolean) {
        this.chassisControlSettings = chassisControlSettings
        state.reverseBackTurn = reverseBackTurn
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)
        entity.on(PossessedMessage::class, handler = this::activate)
        entity.on(UnpossessedMessage::class, handler = this::deactivate)
        entity.on(SetReverseBackTurn::class) {
            state.reverseBackTurn = it.reverse
        }
        entity.on(TankInputMappingsUpdated::class) {
            resetInput()
        }
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
    }

    private fun resetInput() {
        val mappings = TrackedTankMappings().create()
        chassisMappings = world.inputManager.remap(chassisMappings, mappings)
    }

    private fun activate(m: PossessedMessage) {
        world.inputManager.remap(battleMappings, battleMappings)
        world.inputManager.remap(chassisMappings, chassisMappings)
        world.addPhysicsController(this, -2)
    }

    private fun deactivate(m: UnpossessedMessage) {
        // Leaves the physics loop before unmapping, the reverse of activate.
        world.removePhysicsController(this)
        world.inputManager.unmap(battleMappings)
        world.inputManager.unmap(chassisMappings)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        val rawMovement = entity.input.getAxisValue(GameAxis.MOVE_FORWARD)
        val movement = applyDeadZone(rawMovement, chassisControlSettings.yAxisDeadZone)

        // Negated, so input toward the right gives a negative pivot.
        val rawPivot = -entity.input.getAxisValue(GameAxis.TURN_RIGHT)
        val pivot = applyDeadZone(rawPivot, chassisControlSettings.xAxisDeadZone)

        // Any nonzero pivot gives at least 1: pivot -1 gives 7, so the turn value is -7, and pivot
        // 0.3 gives ceil(2.1) = 3.
        val tracksTorque = ceil(abs(7 * pivot)).toInt()
        // Movement keeps only its sign, so axis values 0.4 and 1.0 both become 1.
        state.init(movement.sign.toInt(), tracksTorque * pivot.sign.toInt())

        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }

    // Rescales the axis magnitude from [deadZone, 1] to [0, 1], keeping its sign
    private fun applyDeadZone(rawAxisValue: Float, deadZone: Float): Float {
        return rawAxisValue.sign * mapValue(abs(rawAxisValue), deadZone, 1f, 0f, 1f)
    }

    /**
     * Forwarded to the lock mask, whose callback resets or restores the chassis controls.
     */
    override fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    override fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }

}
