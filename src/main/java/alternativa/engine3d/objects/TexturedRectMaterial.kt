/*
 * Draws one textured rectangle with a shader program picked by the two mirror flags. Draw sends
 * the viewport size, the pixel size, the flattened transform and alpha as uniforms, and attaches
 * the texture. It then issues a unit square made of two triangles through the "uv" attribute.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.math.Matrix3
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class TexturedRectMaterial : HudMaterial() {

    fun draw(
            renderer: Renderer,
            width: Float,
            height: Float,
            transform: Matrix3,
            alpha: Float,
            texture: GLTexture,
            mirrorX: Boolean,
            mirrorY: Boolean) {

        renderer.setProgram(TexturedRectProgramSources.get(mirrorX, mirrorY))
        renderer.uniform2f("screenSize", renderer.viewportWidth.toFloat(), renderer.viewportHeight.toFloat())
        renderer.uniform2f("sizeInPixels", width, height)
        // The 3×3 transform is flattened into the shared matrix array before upload.
        fillMatrix(transform, matrix)
        renderer.uniform3x3f("matrix", matrix)
        renderer.uniform1f("alpha", alpha)
        texture.attach(renderer, "texture")
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    // Writes the matrix in column-major order.
    private fun fillMatrix(transform: Matrix3, result: FloatArray) {
        // Each group of three entries is one column, so the translation terms m02 and m12 land at
        // indices 6 and 7.
        result[0] = transform.m00
        result[1] = transform.m10
        result[2] = transform.m20
        result[3] = transform.m01
        result[4] = transform.m11
        result[5] = transform.m21
        result[6] = transform.m02
        result[7] = transform.m12
        result[8] = transform.m22
    }

    companion object {
        /**
         * This scratch array is shared by every instance and overwritten on each draw.
         */
        private val matrix = FloatArray(9)
        /**
         * Unit-square corners with two floats each, drawn as triangles 0-2-1 and 0-3-2.
         */
        private val vbo = VertexBufferResource(2, floatArrayListOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f))
        private val ibo = IndexBufferResource(shortArrayListOf(0, 2, 1, 0, 3, 2))
    }

}
