/*
 * Enables pointer-driven camera control and turret-following together when the state is entered.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class ScreenPointerControlState(
        private val cameraController: PointerCameraController,
        private val turretController: TurretFollowCameraComponent
) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        turretController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        // Turret-following is left active on exit; among these states only
        // FollowWeaponMountState.enter and FreeFollowState.exitState switch it off.
        cameraController.isActive = false
    }
}
