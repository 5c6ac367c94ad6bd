/*
 * Draws a flat progress bar quad: draw unpacks the color into a shader uniform, converts pixel
 * placement to clip space and renders two triangles from static unit-square buffers.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf

class SupplyProgressMaterial : HudMaterial() {

    fun draw(
        renderer: Renderer,
        x: Float, y: Float,
        width: Float, height: Float,
        progress: Float,
        color: Int
    ) {
        renderer.setProgram(SupplyProgressProgramSources.get())
        // Splits 0xRRGGBB into channels in 0..1; e.g. 0xFF8000 gives 1.0, about 0.5 and 0.0.
        renderer.uniform3f(
            "color",
            (color shr 16).toFloat() / 255f,
            ((color shr 8) and 255).toFloat() / 255f,
            (color and 255).toFloat() / 255f
        )
        renderer.uniform1f("progress", progress)

        val w = renderer.viewportWidth.toFloat()
        val h = renderer.viewportHeight.toFloat()

        // Clip space from pixels with y flipped, so y=0 lands on the top edge at 1.
        renderer.uniform4f(
            "position",
            2f * x / w - 1f,
            1f - 2f * y / h,
            0.5f,
            1f
        )
        renderer.uniform2f("size", 2f * width / w, 2f * height / h)
        // Only uv is bound; the vertex shader uses it both as the corner offset and as the
        // coordinate passed on to the fragment shader.
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    private companion object {
        private val vbo: VertexBufferResource = VertexBufferResource(
            2, floatArrayListOf(
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
        ))

        private val ibo: IndexBufferResource = IndexBufferResource(
            shortArrayListOf(
            0, 1, 2,
            0, 2, 3
        ))
    }
}
