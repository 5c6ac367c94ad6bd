/*
 * Activates the free-follow camera for as long as the state lasts; on exit it also turns
 * turret-following off, while entry leaves the turret component's flag as it was.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class FreeFollowState(
        private val cameraController: FreeFollowCamera,
        private val turretController: TurretFollowCameraComponent
) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
        turretController.isActive = false
    }
}
