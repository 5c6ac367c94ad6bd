/*
 * Defines the battle view actions and the reducer that turns each one into a new BattleViewState.
 * reduce matches on the action's type and returns a copy of the state. The two
 * updateInvisibleElements overloads handle the visibility actions by adding to or removing from
 * the set of hidden elements. SetBattleAudioVolume and DestroyBattleAudio reach the else branch
 * and leave the state unchanged. Init replaces the whole state with defaults, which also drops any
 * renderer.
 */
package tanks.client.lobby.redux.battle

import alternativa.engine3d.android.GLSurfaceViewRenderer

import android.graphics.PointF

import com.minofen.redux.Action

object BattleViewActions {
    object Init : Action

    data class SetBattleView(val renderer: GLSurfaceViewRenderer) : Action

    /**
     * This reducer reads none of these fields; transitionTime defaults to 100 and delayInMs to 0.
     */
    data class SetBattleAudioVolume(
            val volume: Float,
            val transitionTime: Int = 100,
            val delayInMs: Int = 0
    ) : Action

    data class SetVisibility(
            val visible: Boolean,
            val element: BattleViewElement
    ) : Action

    data class SetElementsVisibility(
            val visible: Boolean,
            val elements: List<BattleViewElement>
    ) : Action

    object ResetElementsVisibility : Action

    data class SetJoystickPosition(val position: PointF) : Action

    object ResetJoystickPosition : Action

    /**
     * Destroy battle view
     */
    object DestroyBattleView : Action

    /**
     * Destroy battle audio
     */
    object DestroyBattleAudio : Action

    /**
     * action is typed Any, so unrelated actions pass through, and the else branch returns the same
     * state instance.
     */
    fun reduce(action: Any, state: BattleViewState): BattleViewState = when (action) {
        is Init -> BattleViewState()

        is SetBattleView -> state.copy(renderer = action.renderer)

        is SetVisibility -> state.copy(
                invisibleElements = updateInvisibleElements(action, state)
        )

        is SetElementsVisibility -> state.copy(
                invisibleElements = updateInvisibleElements(action, state)
        )

        is ResetElementsVisibility -> state.copy(
                invisibleElements = emptySet()
        )

        is SetJoystickPosition -> state.copy(
                joystickPosition = PointF(
                        action.position.x,
                        action.position.y
                )
        )

        is ResetJoystickPosition -> state.copy(
                joystickPosition = null
        )

        is DestroyBattleView -> state.copy(renderer = null)

        else -> state
    }

    /**
     * A visible action removes the element from the hidden set and a hidden one adds it, so
     * removing an absent element or adding a present one leaves the set as it was.
     */
    private fun updateInvisibleElements(
            action: SetVisibility, state: BattleViewState
    ): Set<BattleViewElement> = if (action.visible) {
        state.invisibleElements - action.element
    } else {
        state.invisibleElements + action.element
    }

    private fun updateInvisibleElements(
            action: SetElementsVisibility, state: BattleViewState
    ): Set<BattleViewElement> = if (action.visible) {
        // Minus with a list removes every listed element; an empty list leaves the contents
        // unchanged.
        state.invisibleElements - action.elements
    } else {
        state.invisibleElements + action.elements
    }
}
