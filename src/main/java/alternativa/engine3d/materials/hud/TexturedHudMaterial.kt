/*
 * Draws one textured rectangle directly in device coordinates, with no camera or model matrix.
 * Every call reuses a shared unit-square vertex buffer and a two-triangle index buffer from the
 * companion. Each call sets the program, then the alpha, position, size and V-orientation
 * uniforms, binds the texture and draws the quad.
 */
package alternativa.engine3d.materials.hud

import alternativa.engine3d.core.Renderer
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.shortArrayListOf

class TexturedHudMaterial(private val invertedY: Boolean = true) : HudMaterial() {

    fun draw(
        renderer: Renderer,
        deviceX: Float,
        deviceY: Float,
        sizeX: Float,
        sizeY: Float,
        alpha: Float,
        texture: GLTexture
    ) {
        renderer.setProgram(TexturedHudProgramSources.get())
        renderer.uniform1f("alpha", alpha)
        // The given coordinates become the clip position as is, with z fixed at 0.5 and w at 1.
        renderer.uniform4f("position", deviceX, deviceY, 0.5f, 1f)
        renderer.uniform2f("size", sizeX, sizeY)
        // The shader computes v * x + y, so (-1, 1) maps v to 1 - v (for example 0.25 becomes
        // 0.75), while (1, 0) leaves v unchanged.
        if (invertedY) {
            renderer.uniform2f("yOrientation", -1f, 1f)
        } else {
            renderer.uniform2f("yOrientation", 1f, 0f)
        }
        texture.attach(renderer, "texture")
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    companion object {

        /**
         * The four unit-square corners (0,0), (1,0), (1,1) and (0,1) serve both as texture
         * coordinates and as corner offsets that the vertex shader scales by size.
         */
        val vbo = VertexBufferResource(
            2,
            floatArrayListOf(
                0f,
                0f,
                1f,
                0f,
                1f,
                1f,
                0f,
                1f
            )
        )

        /**
         * Triangles 0-1-2 and 0-2-3 together cover the whole square.
         */
        val ibo = IndexBufferResource(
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
}
