/*
 * Works like ScreenPointerControlState but drives the shot-button camera: entry enables that
 * camera and turret-following, and exit disables only the camera.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol.generic

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class ShotButtonControlState(
        private val cameraController: ShotButtonCameraController,
        private val turretController: TurretFollowCameraComponent
) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        turretController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        // The turret component keeps isActive true after this, so turret-following continues until
        // another state turns it off.
        cameraController.isActive = false
    }
}
