/*
 * Arranges the visible supply icons of a user title in one centered row that faces the camera. The
 * constructor attaches every icon sprite as a child of this container. align counts the visible
 * sprites, builds a horizontal screen-right direction from the camera, and spaces the sprites
 * along it. Positions depend on the camera and on which icons are visible, so align must run again
 * after either changes.
 */
package alternativa.tanks.display.usertitle.title.suppliesbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.display.usertitle.component.UserTitleIcon
import kotlin.math.sqrt

/**
 * Панель содержит в себе группу бонусов.
 */
internal class SuppliesBar(private val titleIcons: List<UserTitleIcon>, private val iconWidth: Float) : Object3DContainer() {

    init {
        for (i in titleIcons.indices) {
            addChild(titleIcons[i].sprite)
        }
    }

    fun align(camera: GameCamera) {
        var visibleIcons = 0
        for (i in titleIcons.indices) {
            val sprite = titleIcons[i].sprite
            if (sprite.visible) visibleIcons++
        }
        val right = SuppliesBar.right
        val forwardAxis = camera.forwardAxis
        val zAxis = Vector3.Z_AXIS
        // right = forward x Z, normalized
        right.x = forwardAxis.y * zAxis.z - forwardAxis.z * zAxis.y
        right.y = forwardAxis.z * zAxis.x - forwardAxis.x * zAxis.z
        right.z = forwardAxis.x * zAxis.y - forwardAxis.y * zAxis.x
        val lengthSqr = right.x * right.x + right.y * right.y + right.z * right.z
        // A zero-length cross product means the camera looks straight up or down. All three
        // components are already zero then, so setting x gives the unit vector (1, 0, 0).
        if (lengthSqr == 0f) {
            right.x = 1f
        } else {
            val k = 1f / sqrt(lengthSqr)
            right.x = right.x * k
            right.y = right.y * k
            right.z = right.z * k
        }
        // Centers the row on the origin: with 3 visible icons of width 10, x starts at -10 and the
        // icons land at -10, 0 and 10. Hidden icons take no slot.
        var x = -iconWidth * (visibleIcons - 1) / 2
        for (i in titleIcons.indices) {
            val sprite = titleIcons[i].sprite
            if (sprite.visible) {
                // Only x and y are set; z keeps its value. The offset is multiplied by the
                // sprite's screenSpaceZ.
                sprite.x = x * right.x * sprite.screenSpaceZ
                sprite.y = x * right.y * sprite.screenSpaceZ
                x += iconWidth
            }
        }
    }

    private companion object {
        /**
         * Scratch vector shared by every SuppliesBar, overwritten on each align call.
         */
        private val right = Vector3()
    }
}
