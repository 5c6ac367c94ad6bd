/*
 * Applies a remote tank's received movement state to its physics body and chassis controller. At
 * init it looks up the tank body and the chassis controller from other components on the same
 * entity, so both must be present by then. A MoveCommandMessage overwrites position, orientation
 * and both velocities and then sets control and turn speed. A ChassisControlMessage changes only
 * control and turn speed and leaves the body alone.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.ChassisControlMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

/**
 Применяет полученное состояние танка к физическому телу и управлению шасси.
 */
class RemoteChassisStateCorrectionComponent : EntityComponent() {
    private lateinit var chassisController: ChassisController
    private lateinit var tankBody: TankBody

    override fun initComponent() {
        tankBody = (entity.getComponent(TankBodyComponent::class) as TankBodyComponent).tankBody
        chassisController = entity.getComponent(ChassisController::class) as ChassisController
        entity.on(MoveCommandMessage::class, 0, handler = ::setState)
        entity.on(ChassisControlMessage::class, 0, handler = ::setChassisControl)
    }

    private fun setState(m: MoveCommandMessage) {
        with(m.command) {
            setState(position, orientation, linearVelocity, angularVelocity, control, turnSpeedNumber)
        }
    }

    private fun setState(
            position: Vector3,
            orientation: Vector3,
            linearVelocity: Vector3, angularVelocity: Vector3,
            controlState: Int,
            turnSpeedNumber: Int) {
        // If any of the four vectors has a non-finite component, the whole physics update is
        // skipped and the body keeps its previous state, but the control state below is still
        // applied.
        if (position.isFinite() && orientation.isFinite() && linearVelocity.isFinite() && angularVelocity.isFinite()) {
            setPhysicsState(position, orientation, linearVelocity, angularVelocity)
        }
        chassisController.setControlStateAndTurnSpeed(controlState, turnSpeedNumber)
    }

     private fun setPhysicsState(position: Vector3, eulerAngles: Vector3, velocity: Vector3, angularVelocity: Vector3) {
        with(tankBody.body) {
            val state = state
            state.position.init(position)
            // The incoming orientation is treated as Euler angles in x, y, z order and turned into
            // the body's orientation.
            state.orientation.fromEulerAngles(eulerAngles.x, eulerAngles.y, eulerAngles.z)
            state.velocity.init(velocity)
            state.angularVelocity.init(angularVelocity)
            // saveState and calcDerivedData run after all four fields are written, so both work
            // from the new values and not a half-updated state.
            saveState()
            calcDerivedData()
        }
    }

    private fun setChassisControl(m: ChassisControlMessage) {
        chassisController.setControlStateAndTurnSpeed(m.control, m.turnSpeedNumber)
    }
}
