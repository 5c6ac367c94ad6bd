/*
 * Steers a bot tank toward the nav points supplied by its BotPath by turning each point into
 * tracked-chassis commands. Each steering call fetches the current nav point, moves it into the
 * tank's local frame, derives forward and signed turn values, and sends one reused command message
 * to the entity. isTurning reports the last turn value sent in that message. savePosition and
 * isNotMoving work as a pair, comparing the current position against a stored snapshot.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import kotlin.math.abs
import kotlin.math.ceil

class BotMovementController : EntityComponent() {
    private lateinit var tankBody: Body
    private lateinit var botPath: BotPath
    private val savedPosition = Vector3()
    private val currentNavPoint = Vector3()
    private val tankPosition: Vector3
        get() = tankBody.state.position
    private val controlMessage = TrackedChassisCommandMessage(TrackedChassisControlState())

    override fun initComponent() {
        botPath = entity.getComponent(BotPath::class)
        tankBody = entity.getComponent(TankBodyComponent::class).body
        // On joining the battle, a path is computed once, with the tank's own current position as
        // the target.
        entity.on(AddToBattleMessage::class, 0, false) {
            botPath.calculatePath(tankPosition)
        }
    }

    fun moveToNavPoint() {
        botPath.getCurrentNavPoint(currentNavPoint)
        transformWorldPointToTankSpace(currentNavPoint)
        controlMessage.state.apply {
            moveForward = getMoveControl(currentNavPoint)
            turnLeftSpeed = getTurnControl(currentNavPoint)
        }
        controlMessage.send(entity)
    }

    private fun transformWorldPointToTankSpace(point: Vector3) {
        point.subtract(tankPosition)
        // Makes the point relative to the tank, then undoes the body's rotation so that local y is
        // the forward axis checked by getMoveControl.
        point.transformTransposed(tankBody.baseMatrix)
    }

    fun driveBack() {
        botPath.getCurrentNavPoint(currentNavPoint)
        transformWorldPointToTankSpace(currentNavPoint)
        controlMessage.state.apply {
            moveForward = -1
            turnLeftSpeed = getTurnControl(currentNavPoint)
        }
        controlMessage.send(entity)
    }

    fun stopMovement() {
        controlMessage.state.turnLeftSpeed = 0
        controlMessage.state.moveForward = 0
        controlMessage.send(entity)
    }

    val isTurning: Boolean
        get() = controlMessage.state.turnLeftSpeed != 0

    fun savePosition() {
        savedPosition.init(tankPosition)
    }

    val isNotMoving: Boolean
        get() {
            val distance = savedPosition.distance(tankPosition)
            // The threshold is 500 units of travel since the last savePosition call.
            return distance < 500
        }

    companion object {
        private const val MAX_DISTANCE_ERROR = 100.0f
        private const val MAX_TURN_ANGLE = (Math.PI / 2).toFloat()
        // 5 degrees in radians.
        private val MAX_ANGLE_ERROR: Float = 0.08726646f

        private fun getMoveControl(currentNavPoint: Vector3): Int {
            // The tank moves forward only while the point is more than 100 units ahead along local
            // y.
            return if (currentNavPoint.y > MAX_DISTANCE_ERROR) 1 else 0
        }

        private fun getTurnControl(currentNavPoint: Vector3): Int {
            val directionAngle = BattleUtils.getDirectionAngle(currentNavPoint)
            if (abs(directionAngle) < MAX_ANGLE_ERROR) {
                return 0
            }
            val speed = mapValue(
                    directionAngle,
                    -MAX_TURN_ANGLE,
                    MAX_TURN_ANGLE,
                    -1f,
                    1f
            )
            // The magnitude is scaled by 7 and rounded up, so any angle past the dead zone gives
            // at least 1: 0.5 rad maps to about 0.32, times 7 is 2.23, ceil gives 3, and then the
            // sign is reapplied.
            return ceil(abs(7f * speed)).toInt() * Math.signum(speed).toInt()
        }
    }
}
