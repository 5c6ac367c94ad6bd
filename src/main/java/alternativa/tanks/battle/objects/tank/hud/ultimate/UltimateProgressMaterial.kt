/*
 * Renders the charge ring with a shader. It turns pixel position and size into clip-space units
 * and passes the progress angle and the empty and charged textures as uniforms. It then draws the
 * quad shared with TexturedHudMaterial, using its own UV buffer.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.engine3d.materials.hud.TexturedHudMaterial
import alternativa.tanks.battle.objects.tank.hud.ultimate.program.UltimateHudProgramSources
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class UltimateProgressMaterial : HudMaterial() {
    fun draw(x: Float,
             y: Float,
             width: Float,
             height: Float,
             renderer: Renderer,
             progress: Float,
             emptyCells: GLTexture,
             chargedCells: GLTexture) {
        // The shader variant depends on whether either texture carries an alpha map.
        val program = UltimateHudProgramSources.get(emptyCells.hasAlphaMap || chargedCells.hasAlphaMap)
        renderer.setProgram(program)

        val viewportWidth = renderer.viewportWidth
        val viewportHeight = renderer.viewportHeight
        // Maps pixels to clip space: x = 0 becomes -1 and x = viewportWidth becomes +1. y is
        // flipped so the top edge is +1. For example, x = 540 on a 1080-wide viewport gives 0.
        renderer.uniform4f("position", 2f * x / viewportWidth - 1, 1 - 2f * y / viewportHeight, 0.5f, 1f)
        // Size is doubled because clip space spans 2 units across the viewport.
        renderer.uniform2f("size", 2f * width / viewportWidth, 2f * height / viewportHeight)
        renderer.uniform1f("progress", progress)

        emptyCells.attach(renderer, "emptyTexture")
        chargedCells.attach(renderer, "chargedTexture")
        renderer.setVertexBuffer("vertex", TexturedHudMaterial.vbo, 2, 0)
        // The UVs are centred on the origin, from -0.5 to 0.5, not 0 to 1. They pair with the
        // shared quad's vertices.
        renderer.setVertexBuffer("uv", uvVbo, 2, 0)
        renderer.drawTriangles(TexturedHudMaterial.ibo)
    }

    private companion object {
        /**
         * One UV buffer is shared by every instance of this material.
         */
        private val uvVbo = VertexBufferResource(2, floatArrayListOf(
                0.5f, 0.5f,
                -0.5f, 0.5f,
                -0.5f, -0.5f,
                0.5f, -0.5f
        ))
    }
}
