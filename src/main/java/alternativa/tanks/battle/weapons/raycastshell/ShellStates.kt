/*
 * Records the control points of a shell's flight, with times measured from the moment start is
 * called. updateState tracks the latest position as a pending state. When the segment from the
 * last saved position to the new position crosses static geometry, the previous pending state is
 * stored first. getControlStates flushes any pending state and returns the list. Call start before
 * any update, because it resets the list and the time base.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.physics.TanksCollisionDetector
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState
import kotlin.math.min

class ShellStates(private val collisionDetector: TanksCollisionDetector) {
    private var startTime: Int = 0

    var lastSavedState = ShellState(0, Vector3(), Vector3())
        private set

    private var lastKnownState = ShellState(0, Vector3(), Vector3())

    private var lastKnownStateAlreadySaved = false

    private var states = ArrayList<ShellState>()

    /**
     * The start state is written directly to lastSavedState at time 0. It is marked as saved so it
     * is never copied into the list.
     */
    fun start(currentTime: Int, position: Vector3, direction: Vector3) {
        states.clear()
        startTime = currentTime
        init(lastSavedState, 0, position, direction)
        lastKnownStateAlreadySaved = true
    }


    fun getTimeSinceLastSavedState(simulationStepBeginTime: Int): Int {
        // A fixed 33 is added here, the same cap that updateState applies to the delta. For
        // example, a step beginning at 1000 with a start of 900 and a saved clientTime of 50 gives
        // 1000 + 33 - 900 - 50 = 83.
        return simulationStepBeginTime + 33 - startTime - lastSavedState.clientTime
    }

    fun updateState(simulationStepBeginTime: Int, position: Vector3, direction: Vector3, deltaTimeMS: Int = Int.MAX_VALUE) {
        dir.x = position.x - lastSavedState.position.x
        dir.y = position.y - lastSavedState.position.y
        dir.z = position.z - lastSavedState.position.z
        // Saving before the overwrite keeps the last point before a wall crossing. That point then
        // becomes the new origin for later segment checks.
        if (collisionDetector.hasStaticHit(lastSavedState.position, dir, 1f, 16)) {
            saveLastKnownState()
        }
        // With a step begin of 1000, a start of 900 and a delta of 20, the time is 120. With the
        // default delta, min clamps it to 33 and the time is 133.
        val i = simulationStepBeginTime + min(deltaTimeMS, 33) - startTime
        init(lastKnownState, i, position, direction)
        lastKnownStateAlreadySaved = false
    }

    fun saveLastKnownState() {
        // This flag stops the same pending state from being added twice, for example when a save
        // is followed by getControlStates.
        if (!lastKnownStateAlreadySaved) {
            // A clone is stored because lastKnownState is one object that every update overwrites.
            states.add(clone(lastKnownState))
            copy(lastSavedState, lastKnownState)
            lastKnownStateAlreadySaved = true
        }
    }

    fun getControlStates(): List<ShellState> {
        saveLastKnownState()
        return states
    }

    private fun init(state: ShellState, time: Int, position: Vector3, direction: Vector3) {
        state.apply {
            clientTime = time
            this.position.init(position)
            this.direction.init(direction)
        }
    }

    private fun copy(state: ShellState, source: ShellState) {
        state.apply {
            clientTime = source.clientTime
            position.init(source.position)
            direction.init(source.direction)
        }
    }

    private fun clone(state: ShellState) = ShellState(state.clientTime, state.direction.clone(), state.position.clone())

    companion object {
        // This scratch vector is shared by every instance through the companion object.
        private var dir: Vector3 = Vector3()
    }
}
