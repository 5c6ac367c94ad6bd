/*
 * Draws a supply slot background as one screen-space quad: draw binds the supply shader, converts
 * pixel placement to clip space and renders two triangles from static buffers shared by every
 * instance.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf

class SupplyMaterial : HudMaterial() {

    fun draw(
        renderer: Renderer,
        x: Float, y: Float,
        width: Float, height: Float,
        cooldown: Float
    ) {
        renderer.setProgram(SupplyProgramSources.get())
        renderer.uniform1f("cooldown", cooldown)

        // Maps pixels to clip space, x from 0..viewportWidth to -1..1 and y flipped; e.g. x=200 in
        // an 800-wide viewport gives -0.5.
        val factor = 2f
        val xf = factor * x / renderer.viewportWidth
        val yf = factor * y / renderer.viewportHeight

        renderer.uniform4f("position", xf - 1f, 1f - yf, 0.5f, 1f)

        val wf = factor * width / renderer.viewportWidth
        val hf = factor * height / renderer.viewportHeight

        renderer.uniform2f("size", wf, hf)
        renderer.setVertexBuffer("vertex", vbo, 2, 0)
        renderer.setVertexBuffer("uv", vbo, 2, 2)
        renderer.drawTriangles(ibo)
    }

    private companion object {
        /**
         * Each vertex is a position pair followed by a uv pair; u spans -1..1 so the shader can
         * fade both side edges.
         */
        private val vbo: VertexBufferResource = VertexBufferResource(
            4, floatArrayListOf(
            0f, 0f, -1f, 0f,
            1f, 0f, 1f, 0f,
            1f, 1f, 1f, 1f,
            0f, 1f, -1f, 1f
        ))

        private val ibo: IndexBufferResource = IndexBufferResource(
            shortArrayListOf(
            0, 1, 2,
            0, 2, 3
        ))
    }
}
