/*
 * While fire is held, this nudges the turret direction after each physics step by half the hull's
 * yaw change between the previous and current body state, further scaled by the spinner state.
 * StartFireMessage and StopFireMessage set the enabled flag, whose setter adds or removes this
 * object as a post-physics controller. The correction therefore runs only between those two
 * messages.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.atan2

/**
 * While firing, turns the turret by the hull's turn between physics steps,
 * scaled by the spinner state.
 */
class MachineGunGyroscope : EntityComponent(), PostPhysicsController {
    private lateinit var spinner: MachineGunSpinner
    private lateinit var tankBody: TankBodyComponent
    private lateinit var turret: Turret

    override fun initComponent() {
        turret = entity.getComponent()
        tankBody = entity.getComponent()
        spinner = entity.getComponent()
        entity.on<StartFireMessage> { enabled = true }
        entity.on<StopFireMessage> { enabled = false }
    }

    private var enabled: Boolean by changeNotifier(false) { v ->
        if (v) {
            world.addPostPhysicsController(this)
        } else {
            world.removePostPhysicsController(this)
        }
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        val gyrCoef = MAX_GYROSCOPE_COEFF * spinner.spinState
        if (gyrCoef > 0) {
            val body = tankBody.body
            body.prevState.orientation.getYAxis(yAxisPrev)
            body.prevState.orientation.getZAxis(zAxisPrev)
            body.state.orientation.getYAxis(yAxisNext)

            // zAxisNew is yAxisNext × yAxisPrev. Its projection on the previous Z axis is the
            // signed sine of the yaw about that axis, and the dot product of the two Y axes is its
            // cosine.
            zAxisNew.x = (yAxisNext.y * yAxisPrev.z - yAxisNext.z * yAxisPrev.y)
            zAxisNew.y = (yAxisNext.z * yAxisPrev.x - yAxisNext.x * yAxisPrev.z)
            zAxisNew.z = (yAxisNext.x * yAxisPrev.y - yAxisNext.y * yAxisPrev.x)

            val sin = zAxisNew.x * zAxisPrev.x + zAxisNew.y * zAxisPrev.y + zAxisNew.z * zAxisPrev.z
            val cos = yAxisPrev.x * yAxisNext.x + yAxisPrev.y * yAxisNext.y + yAxisPrev.z * yAxisNext.z

            // [-pi..pi]
            val angle = atan2(sin, cos)
            // Example: a hull yaw of +0.1 rad about its Z axis with spinState 1 gives sin ≈
            // -0.0998, an angle of -0.1 and a turret change of -0.05 rad, opposite in sign to the
            // hull's turn.
            turret.direction = turret.direction + angle * gyrCoef
        }
    }

    companion object {
        private const val MAX_GYROSCOPE_COEFF = 0.5f

        /**
         * These scratch vectors are shared by every instance and overwritten on each call, so they
         * hold nothing between calls.
         */
        private val zAxisPrev = Vector3()
        private val yAxisPrev = Vector3()
        private val yAxisNext = Vector3()
        private val zAxisNew = Vector3()
    }
}
