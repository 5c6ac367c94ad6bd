/*
 * Stores one HUD element's rectangle as an origin plus a size and derives the edges from it. For
 * x=10 and width=50, right is 60.
 */
package alternativa.tanks.services.hud.params

import alternativa.tanks.services.hud.HudElementsParams

class HudRectParams : HudElementsParams() {
    var x = 0
        private set

    var y = 0
        private set

    var width = 1
        private set

    var height = 1
        private set

    val left: Int
        get() = x

    val top: Int
        get() = y

    val right: Int
        get() = x + width

    val bottom: Int
        get() = y + height

    /**
     * The fields change and listeners are notified inside the block given to spaceHandler.post,
     * not directly in this call.
     */
    fun set(x: Int, y: Int, width: Int, height: Int) {
        spaceHandler.post {
            this.x = x
            this.y = y
            this.width = width
            this.height = height
            notifyLayoutListeners()
        }
    }
}
