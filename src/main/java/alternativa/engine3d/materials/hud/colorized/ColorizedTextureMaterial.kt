/*
 * Draws a screen-space rectangle tinted with one RGB color, shaped by a texture's alpha. draw
 * converts pixel coordinates into clip-space uniforms for the colorized shader and binds the
 * texture. It then draws a unit square from a vertex buffer and an index buffer that every
 * instance shares.
 */
package alternativa.engine3d.materials.hud.colorized

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.shortArrayListOf

class ColorizedTextureMaterial : HudMaterial() {
    private companion object {
        /**
         * Four corners of the unit square, 2 floats each. They double as the shader's uv
         * attribute, and all instances share them.
         */
        private val vbo: VertexBufferResource = VertexBufferResource(
                floatsPerVertex = 2,
                vertices = floatArrayListOf(
                        0f, 0f,
                        1f, 0f,
                        1f, 1f,
                        0f, 1f
                )
        )
        /**
         * Two triangles, 0-1-2 and 0-2-3, cover the square.
         */
        private val ibo: IndexBufferResource = IndexBufferResource(
                indices = shortArrayListOf(
                        0, 1, 2,
                        0, 2, 3
                )
        )
    }

    fun draw(x: Float,
             y: Float,
             width: Float,
             height: Float,
             renderer: Renderer,
             texture: GLTexture,
             color: Int,
             alpha: Float) {
        // The program is selected first so that the uniform and attribute calls below target it.
        renderer.setProgram(ColorizedHudTextureProgramSources.get())
        val viewportWidth: Float = renderer.viewportWidth.toFloat()
        val viewportHeight: Float = renderer.viewportHeight.toFloat()
        renderer.uniform1f("alpha", alpha)
        // The color is unpacked as 0xRRGGBB into the 0..1 range; for example, 0xFF8000 gives (1.0,
        // about 0.502, 0.0).
        renderer.uniform3f("color",
                (color shr 16) / 255f,
                (color shr 8 and 255) / 255f,
                (color and 255) / 255f)
        // Converts pixel coordinates to clip space, with y flipped so that pixel row 0 is the top.
        // On an 800x600 viewport, x=200 and y=150 give (-0.5, 0.5).
        renderer.uniform4f("position", 2 * x / viewportWidth - 1, 1 - 2 * y / viewportHeight, 0.5f, 1f)
        // Clip space spans 2 units, so a width of 400 on an 800-pixel viewport becomes 1.0.
        renderer.uniform2f("size", 2 * width / viewportWidth, 2 * height / viewportHeight)
        texture.attach(renderer, "texture")
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }
}
