/*
 * Draws a screen-aligned quad for the glow from one unit-square vertex buffer and index buffer
 * shared by all instances. draw converts pixel placement into clip-space uniforms and splits the
 * packed color into channels. It then issues the two triangles with the glow shader.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class GlowMaterial : HudMaterial() {

    private companion object {
        /**
         * Four corners of the unit square, which the shader uses both as uv and as the offset
         * scaled by size; the indices split the square into two triangles.
         */
        val vbo = VertexBufferResource(2, floatArrayListOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f))
        val ibo = IndexBufferResource(shortArrayListOf(0, 1, 2, 0, 2, 3))
    }

    fun draw(renderer: Renderer, x: Float, y: Float, width: Float, height: Float, color: Int) {
        renderer.setProgram(GlowProgramSources.get())
        val viewPortWidth = renderer.viewportWidth.toFloat()
        val viewPortHeight = renderer.viewportHeight.toFloat()
        // color is read as 0xRRGGBB; for 0x3366CC the channels become 0.2, 0.4 and 0.8.
        renderer.uniform3f("color", (color shr 16).toFloat() / 255f, getFloatColorComponent(color, 8), getFloatColorComponent(color, 0))
        // Pixels with the origin at top left and y pointing down become clip space: in an 800x600
        // viewport, x=400 and y=0 give (0, 1), the top centre.
        renderer.uniform4f("position", 2f * x / viewPortWidth - 1f, 1f - 2f * y / viewPortHeight, 0.5f, 1f)
        // Size becomes a clip-space span, twice the fraction of the viewport: 200 pixels of 800
        // gives 0.5.
        renderer.uniform2f("size", 2f * width / viewPortWidth, 2f * height / viewPortHeight)
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    private fun getFloatColorComponent(color: Int, position: Int): Float {
        return (color shr position and 0xFF).toFloat() / 255f
    }
}
