/*
 * Entity component that wraps RunningArrows. init must supply the texture before initComponent
 * runs, since initComponent reads it to build the arrows; the remaining methods forward to the
 * arrows.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

class RunningArrowsIndicator : EntityComponent() {
    private lateinit var arrows: RunningArrows
    private lateinit var texture: GLTexture

    fun init(texture: GLTexture) {
        this.texture = texture
    }

    override fun initComponent() {
        arrows = RunningArrows(world, texture)
    }

    fun show() {
        arrows.show()
    }

    fun hide() {
        arrows.hide()
    }

    fun setRotation(value: Float) {
        arrows.rotation = value
    }

    fun setPosition(x: Float, y: Float) {
        arrows.setPosition(x, y)
    }

    fun setSize(value: Float) {
        arrows.setSize(value)
    }

    override fun destroyComponent() {
        // Hiding on destroy takes the sprites and the tick function out of the world, and does
        // nothing if the arrows are already hidden.
        arrows.hide()
    }

}
