/*
 * Builds and draws a thin arc of quads for the rounded bar. Meshes are cached per section count in
 * a map shared by all instances. Each mesh holds 22 vertices on two concentric arcs and two index
 * sets with opposite winding, one per orientation. draw fetches the cached mesh, sets the shader
 * uniforms and draws with the index set that matches the orientation.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

import kotlin.math.cos
import kotlin.math.sin

class RoundedBarMaterial(
    private val cellTexture: GLTexture,
    private val sections: Int,
    private val orientation: RoundedBar.Orientation
) : HudMaterial() {

    companion object {
        private const val QUADS_COUNT = 10
        const val RADIUS = 0.3f
        const val SCREEN_SPACE_IMAGE_WIDTH = 0.0295f
        private const val SCREEN_SPACE_IMAGE_HEIGHT = 0.0126f

        private data class BuffersData(
                val vbo: VertexBufferResource,
                val rightIbo: IndexBufferResource,
                val leftIbo: IndexBufferResource
        )

        /**
         * The key is the section count alone, so the aspect given when a count is first seen stays
         * baked into that mesh for later calls.
         */
        private val sectionsBuffers = hashMapOf<Int, BuffersData>()

        private fun getBuffersData(sections: Int, aspect: Float): BuffersData {
            if (!sectionsBuffers.containsKey(sections)) {
                val data = initialize(sections, aspect)
                sectionsBuffers[sections] = data
            }
            return sectionsBuffers.getValue(sections)
        }

        private fun initialize(sections: Int, aspect: Float): BuffersData {
            val vertices = FloatArrayList()
            val rightIndices = ShortArrayList()
            val leftIndices = ShortArrayList()

            // Half the arc's angle in radians: image height times sections over the radius,
            // halved. For 10 sections it is 0.0126*10/0.3/2 = 0.21, so the arc spans -0.21 to
            // 0.21.
            val vStep = SCREEN_SPACE_IMAGE_HEIGHT * sections / RADIUS / 2f

            // Each arc has 11 points (QUADS_COUNT + 1); indices 0..10 lie on the outer arc and
            // 11..21 on the inner one at the same angles.
            for (i in 0 until 11 * 2) {
                val id = i % 11
                val direction = id.toFloat() / QUADS_COUNT.toFloat()
                val angle = -vStep + direction * 2f * vStep
                val isOuterPoint = i <= QUADS_COUNT
                val radius = if (isOuterPoint) RADIUS + SCREEN_SPACE_IMAGE_WIDTH else RADIUS
                val x = cos(angle) * radius
                val y = sin(angle) * radius
                // Each vertex is four floats: x, y scaled by the aspect, u and v. draw reads the
                // first two as position and the last two as uv.
                vertices.add(x)
                vertices.add(y * aspect)
                // u runs across the bar's width, nearly 1 on the outer arc and nearly 0 on the
                // inner one. v runs from 0 to sections along the arc, one unit per section.
                vertices.add(if (isOuterPoint) 0.99f else 0.01f)
                vertices.add(direction * sections)
            }

            // Each step makes one quad from outer points i and i+1 and inner points i+11 and i+12
            // (written i + 2 + 10). The left set lists the same two triangles with reversed
            // winding.
            for (i in 0 until QUADS_COUNT) {
                rightIndices.add(i)
                rightIndices.add(i + 1)
                rightIndices.add(i + 11)
                rightIndices.add(i + 1)
                rightIndices.add(i + 2 + 10)
                rightIndices.add(i + 11)
                leftIndices.add(i)
                leftIndices.add(i + 11)
                leftIndices.add(i + 1)
                leftIndices.add(i + 1)
                leftIndices.add(i + 11)
                leftIndices.add(i + 11 + 1)
            }

            val vbo = VertexBufferResource(4, vertices)
            val ibo = IndexBufferResource(leftIndices)
            val ibo2 = IndexBufferResource(rightIndices)

            return BuffersData(vbo, ibo2, ibo)
        }
    }

    fun draw(x: Float, from: Float, to: Float, renderer: Renderer, alpha: Float, uScale: Float) {
        val data = getBuffersData(sections, renderer.viewportAspect)
        renderer.setProgram(RoundedBarProgramSources.get())
        renderer.uniform1f("orientation", if (orientation == RoundedBar.Orientation.RIGHT) 1f else -1f)
        renderer.uniform1f("offsetX", x)
        renderer.uniform1f("alpha", alpha)
        renderer.uniform1f("uScale", uScale)
        // from and to are truncated to whole sections: to = 0.75 with 10 sections gives 7.
        renderer.uniform1f("to", (to * sections).toInt().toFloat())
        renderer.uniform1f("from", (from * sections).toInt().toFloat())
        // Both attributes read the same interleaved buffer, position from offset 0 and uv from
        // offset 2 of each four-float vertex.
        renderer.setVertexBuffer("position", data.vbo, 2, 0)
        renderer.setVertexBuffer("uv", data.vbo, 2, 2)
        cellTexture.attach(renderer, "texture")
        renderer.drawTriangles(if (orientation == RoundedBar.Orientation.RIGHT) data.rightIbo else data.leftIbo)
    }
}
