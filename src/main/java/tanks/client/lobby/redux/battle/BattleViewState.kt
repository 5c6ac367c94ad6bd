/*
 * Holds the renderer, hidden elements and joystick position; elements start visible because the
 * hidden set starts empty.
 */
package tanks.client.lobby.redux.battle

import alternativa.engine3d.android.GLSurfaceViewRenderer

import android.graphics.PointF

data class BattleViewState(
        val renderer: GLSurfaceViewRenderer? = null,
        val invisibleElements: Set<BattleViewElement> = emptySet(),
        val joystickPosition: PointF? = null
) {
    fun isVisible(element: BattleViewElement): Boolean =
            element !in this.invisibleElements
}
