/*
 * A HUD element that draws a texture tinted with a fixed color. Its material entry calls
 * ColorizedTextureMaterial.draw with the element's current position, size and alpha on every
 * render.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.colorized.ColorizedTextureMaterial
import alternativa.utils.resources.textures.GLTexture

class ColorizedTextureElement(
    var texture: GLTexture,
    val color: Int = 0xffffff,
    renderStage: Renderer.Stage = Renderer.Stage.GuiControls
) : HudElement<ColorizedTextureMaterial>(renderStage) {

    /**
     * These sizes are read once at construction, so later reassigning texture does not update
     * them.
     */
    val textureWidth: Float = texture.width.toFloat()
    val textureHeight: Float = texture.height.toFloat()
    val aspectRatio = textureWidth / textureHeight

    override fun createMaterialEntry(): HudMaterialEntry<ColorizedTextureMaterial> {
        val material = ColorizedTextureMaterial()
        return HudMaterialEntry(this, material) { renderer ->
            draw(
                x, y, width, height,
                renderer, texture, color, alpha
            )
        }
    }
}
