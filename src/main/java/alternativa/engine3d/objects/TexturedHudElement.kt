/*
 * Draws a textured HUD element whose position and size are given in pixels or, when
 * useNormalizedCoordinates is set, as fractions of the screen. The callback built in
 * createMaterialEntry converts these values on every draw to clip-space values from -1 to 1, with
 * Y pointing up. It then hands them to TexturedHudMaterial together with the current texture and
 * alpha.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.TexturedHudMaterial
import alternativa.utils.resources.textures.GLTexture

open class TexturedHudElement(
        private var texture: GLTexture,
        renderGroup: Renderer.Stage = Renderer.Stage.GuiControls,
        private val invertedY: Boolean = true) : HudElement<TexturedHudMaterial>(renderGroup) {

    fun setTexture(texture: GLTexture) {
        this.texture = texture
    }

    fun getTexture(): GLTexture {
        return texture
    }

    /**
     * This is read once from the texture passed in at construction, and setTexture does not change
     * it.
     */
    val textureWidth: Float = texture.width.toFloat()

    val textureHeight: Float = texture.height.toFloat()

    /**
     * Width over height, so a 256 by 128 texture gives 2. A zero height yields infinity or NaN
     * under float rules.
     */
    val textureAspectRatio: Float
        get() = textureWidth.toFloat() / textureHeight.toFloat()

    override fun createMaterialEntry(): HudMaterialEntry<TexturedHudMaterial> {
        val material = TexturedHudMaterial(invertedY)

        return HudMaterialEntry(this, material, { renderer ->

            val viewportW = renderer.viewportWidth.toFloat()
            val viewportH = renderer.viewportHeight.toFloat()
            val ndcRatioW: Float
            val ndcRatioH: Float
            if (!this@TexturedHudElement.useNormalizedCoordinates) {
                // Pixels map onto a clip-space span of 2 across the viewport.
                ndcRatioW = 2f / viewportW.toFloat()
                ndcRatioH = 2f / viewportH.toFloat()
            } else {
                ndcRatioW = 2f
                ndcRatioH = 2f
            }

            // With an 800-pixel-wide viewport, x = 200 maps to 200 × 2/800 − 1 = −0.5. A y of 0
            // maps to 1, the top edge, because Y is flipped.
            draw(renderer,
                    this@TexturedHudElement.x * ndcRatioW - 1,
                    1 - this@TexturedHudElement.y * ndcRatioH,
                    this@TexturedHudElement.width * ndcRatioW,
                    this@TexturedHudElement.height * ndcRatioH,
                    this@TexturedHudElement.alpha,
                    this@TexturedHudElement.texture)
        })

    }

}
