/*
 * Reads local player input for the tank chassis on every tick before physics. It takes the forward
 * and turn axes, removes their dead zones, then sets the user control flags and a turn speed
 * level. It registers itself as a tick function when the entity is added to battle. When the
 * entity is removed, it unregisters and clears movement. init must be called before the component
 * starts, because startComponent pushes the stored reverse-back-turn flag into the controller.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAxis
import kotlin.math.abs
import kotlin.math.sign
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings

class LocalChassisController : EntityComponent(), TickFunction {

    private lateinit var chassis: TrackedChassis
    private lateinit var chassisControlSettings: ChassisControlSettings
    private lateinit var chassisController: ChassisController
    /**
     * Kept until startComponent, when the controller's user state is available to receive it.
     */
    private var reverseBackTurn = false

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    fun init(chassisControlSettings: ChassisControlSettings, reverseBackTurn: Boolean) {
        this.chassisControlSettings = chassisControlSettings
        this.reverseBackTurn = reverseBackTurn
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)
        chassisController = entity.getComponent(ChassisController::class)
        with(entity) {
            on(AddToBattleMessage::class) {
                this@LocalChassisController.world.addTickFunction(this@LocalChassisController)
            }
            on(RemoveFromBattleMessage::class) { removeFromBattle() }
        }
    }

    override fun startComponent() {
        setReversedBackTurn(reverseBackTurn)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val yAxis = applyDeadZone(entity.input.getAxisValue(GameAxis.MOVE_FORWARD), chassisControlSettings.yAxisDeadZone)
        val xAxis = applyDeadZone(entity.input.getAxisValue(GameAxis.TURN_RIGHT), chassisControlSettings.xAxisDeadZone)

        // Opposite flags never both hold, because each axis is compared against zero in both
        // directions.
        chassisController.userControlState.apply {
            forward = yAxis > 0
            back = yAxis < 0
            right = xAxis > 0
            left = xAxis < 0
        }

        // The level is 0 when there is no turn input, otherwise 1 to 8. For example, xAxis 0.5
        // gives 1 + 3 = 4, and full deflection 1.0 gives 8.
        chassis.turnSpeedNumber = if (xAxis == 0f) 0 else 1 + (7 * Math.abs(xAxis)).toInt()
    }

    /**
     * Maps the axis magnitude from the range deadZone..1 onto 0..1, then restores the original
     * sign.
     */
    private fun applyDeadZone(rawAxisValue: Float, deadZone: Float): Float {
        val result = mapValue(abs(rawAxisValue),
                inStart = deadZone, inEnd = 1F,
                outStart = 0F, outEnd = 1F)
        return sign(rawAxisValue) * result
    }

    /**
     * The tick is removed first so that no later input can set the flags again after clearMovement
     * resets them.
     */
    private fun removeFromBattle() {
        world.removeTickFunction(this)
        chassisController.userControlState.clearMovement()
    }

    fun setReversedBackTurn(value: Boolean) {
        chassisController.userControlState.reverseBackTurn = value
    }
}
