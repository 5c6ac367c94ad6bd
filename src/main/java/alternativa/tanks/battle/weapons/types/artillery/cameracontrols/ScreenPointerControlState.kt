/*
 * Keeps the screen pointer camera controller active exactly while the state machine is in this
 * state.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.fsm.FsmState

/**
 * Used by both the classic and hover machines; in the hover machine it is the only state.
 */
class ScreenPointerControlState(private val cameraController: PointerCameraController) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }
}
