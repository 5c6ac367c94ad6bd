/*
 * Turns on the weapon-mount-following camera while this state is active and turns it off again on
 * exit.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class FollowWeaponMountState(
        private val cameraController: CameraFollowWeaponMountComponent,
        private val turretController: TurretFollowCameraComponent?=null
) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        // The turret component is optional, so this call is null-safe; with the default null,
        // entering switches nothing else.
        turretController?.isActive = false
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }
}
