/*
 * Makes the built-in free follow camera active for exactly as long as the classic machine stays in
 * this state.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.fsm.FsmState

/**
 * State of built-in free camera controls.
 * Cut out for hover artillery.
 */
class FreeFollowState(private val cameraController: FreeFollowCamera) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    /**
     * Clears the flag whatever event causes the exit, including Complete, a pointer unlock or a
     * stop.
     */
    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }
}
