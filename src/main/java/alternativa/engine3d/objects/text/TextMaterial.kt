/*
 * Draws a string as one textured quad per glyph found in the font's bounds map, and skips other
 * characters. After setting the shader, quad, texture, color and alpha once, draw measures the
 * whole run and centers it within sizeX. It then sets the size, position and UV uniforms for each
 * glyph and draws it.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf

import android.graphics.RectF

class TextMaterial : HudMaterial() {

    companion object {
        /**
         * Unit quad corners, two floats each, which the vertex shader scales by size and also uses
         * as texture coordinates.
         */
        private val vbo = VertexBufferResource(2, floatArrayListOf(
            0F, 0F,
            1F, 0F,
            1F, 1F,
            0F, 1F
        ))
        /**
         * Two triangles, 0-1-2 and 0-2-3, cover the quad.
         */
        private val ibo = IndexBufferResource(
            shortArrayListOf(
                0,
                1,
                2,
                0,
                2,
                3
            )
        )
    }

    fun draw(
        renderer: Renderer,
        deviceX: Float, deviceY: Float,
        sizeX: Float, sizeY: Float,
        text: String,
        color: Int,
        alpha: Float,
        fontInfo: FontTextureInfo
    ) {
        val texture = fontInfo.texture
        val spacing = fontInfo.spacing / renderer.viewportWidth
        renderer.setProgram(TextProgramSources.get())
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        texture.attach(renderer, "texture")
        val maxChannel = 0xFF.toFloat()
        // Unpacks 0xRRGGBB into channels from 0 to 1, so 0xFF8000 gives 1, about 0.5 and 0.
        renderer.uniform3f("color", ((color shr 16) and 0xFF) / maxChannel, ((color shr 8) and 0xFF) / maxChannel, (color and 0xFF) / maxChannel)
        renderer.uniform1f("alpha", alpha)

        val totalWidth = text.sumByFloat { char ->
            fontInfo.boundsMap[char]?.let { getCharWidth(sizeY, it) / renderer.viewportAspect } ?: 0F
        }
        // Centers the run: with sizeX 1, glyph widths summing to 0.6, spacing 0.05 and three
        // characters, x starts at (1 - 0.7) / 2 = 0.15.
        var x = (sizeX - (totalWidth + spacing * (text.length - 1))) / 2F
        for (char in text) {
            fontInfo.boundsMap[char]?.let { viewPort ->
                val maxU = viewPort.right / texture.width
                val maxV = viewPort.bottom / texture.height
                val width = getCharWidth(sizeY, viewPort) / renderer.viewportAspect
                renderer.uniform2f("size", width, sizeY)
                renderer.uniform4f("position", deviceX + x, deviceY, 0.5f, 1f)
                renderer.uniform2f("uvOffset", viewPort.left, viewPort.top)
                renderer.uniform2f("uvSize", maxU, maxV)
                renderer.drawTriangles(ibo)

                x += width + spacing
            }
        }
    }

    private fun CharSequence.sumByFloat(selector: (Char) -> Float): Float {
        var sum = 0F
        for (element in this) {
            sum += selector(element)
        }
        return sum
    }

    /**
     * Keeps the glyph's right/bottom ratio at the given height, so height 0.1 with right 32 and
     * bottom 64 gives 0.05.
     */
    private fun getCharWidth(charHeight: Float, viewPort: RectF): Float =
        charHeight * viewPort.right / viewPort.bottom
}
