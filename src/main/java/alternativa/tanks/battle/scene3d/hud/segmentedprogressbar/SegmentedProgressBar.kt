/*
 * Draws a HUD bar split into rounded segments and colors each fragment whose per-vertex progress
 * threshold is at or below the current progress. generateMesh fills the shared vertices and
 * indices lists with one 20-vertex rounded quad per segment, and each vertex holds x, y and an
 * integer threshold. A change to width or height rebuilds those lists and sets isDirty. The draw
 * callback then disposes the old VAO and builds a new one before drawing. Setting progress changes
 * only a uniform, never the mesh.
 */
package alternativa.tanks.battle.scene3d.hud.segmentedprogressbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.Color
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.nextUp
import kotlin.math.sin

class SegmentedProgressBar(
    val maximum: Int,
    private val minimum: Int,
    private val segmentSize: Int,
    val color: Color,
    private val spaceBetweenSegments: Float
) : HudElement<SegmentedProgressBar.SegmentedProgressBarMaterial>(Renderer.Stage.GuiControls) {

    companion object {
        /**
         * x and y in pixels, then the progress threshold, matching the iPosition and iProgress
         * layout in createVAO.
         */
        private const val FLOATS_PER_VERTEX = 3
        /**
         * Four inner corner vertices plus four arcs of verticesInAngle vertices: 4 + 4 * 4 = 20.
         */
        private const val VERTICES_PER_QUAD = 20
        /**
         * Arc samples per quarter circle; with 4, the angles are 0, 30, 60 and 90 degrees.
         */
        private const val verticesInAngle = 4
    }

    override var width = 0f
        set(value) {
            // Equal values skip the rebuild; a change regenerates the lists at once and leaves the
            // VAO upload to the next draw.
            if (field != value) {
                field = value
                generateMesh(vertices, indices, width, height)
                isDirty = true
            }
        }

    override var height = 0f
        set(value) {
            if (field != value) {
                field = value
                generateMesh(vertices, indices, width, height)
                isDirty = true
            }
        }

    private var isDirty = true
    /**
     * The initial value is not coerced; later assignments are clamped to minimum..maximum, and
     * coerceIn throws IllegalArgumentException if minimum exceeds maximum.
     */
    var progress: Int = maximum
        set(value) {
            field = value.coerceIn(minimum, maximum)
        }
    private val vertices = FloatArrayList()
    private val indices = ShortArrayList()
    private var vao: VertexArrayObject

    /**
     * Runs after vertices and indices are initialized, with width and height still 0, so the first
     * VAO holds the mesh for a zero-size bar.
     */
    init {
        generateMesh(vertices, indices, width, height)
        vao = createVAO(vertices, indices)
    }

    override fun createMaterialEntry(): HudMaterialEntry<SegmentedProgressBarMaterial> {
        val material = SegmentedProgressBarMaterial(vao)
        // Whenever isDirty is set, the callback disposes the old VAO before the field is
        // overwritten, builds a new one from the current lists, then draws.
        return HudMaterialEntry(this, material) { renderer ->
            run {
                if (isDirty) {
                    this@SegmentedProgressBar.vao.dispose()
                    this@SegmentedProgressBar.vao = createVAO(vertices, indices)
                    isDirty = false
                }
                draw(renderer)
            }
        }
    }

    private fun createVAO(vertices: FloatArrayList, indices: ShortArrayList): VertexArrayObject {
        val vertexBuffer = VertexBufferResource(
            FLOATS_PER_VERTEX,
            vertices
        )

        val indexBuffer = IndexBufferResource(
            indices
        )

        // Attribute names and sizes must match the vertex shader's inputs and add up to
        // FLOATS_PER_VERTEX.
        return VertexArrayObject(
            vertexBuffer,
            indexBuffer,
            listOf(
                "iPosition" to 2,
                "iProgress" to 1
            )
        )
    }

    private fun generateMesh(
        vertices: FloatArrayList,
        indices: ShortArrayList,
        widthInPixels: Float,
        heightInPixels: Float
    ) {
        vertices.clear()
        indices.clear()

        // An exactly 1-pixel width or height leaves both lists empty.
        if (widthInPixels == 1f || heightInPixels == 1f) {
            return
        }

        // Example: maximum 100, minimum 0, segmentSize 30, width 200 and spacing 4 give
        // segmentCount 3.33 and fullSegmentCount 3, so baseSegmentWidth is (200 - 2.33 * 4) / 3.33
        // = 57.2. Full segments start at x 0, 61.2 and 122.4. The last segment covers progress
        // 90..100 from x 183.6 with width 16.4. A segmentSize of 0 throws ArithmeticException at
        // the integer division below.
        val segmentCount = (maximum - minimum).toFloat() / segmentSize
        val fullSegmentCount = ((maximum - minimum) / segmentSize)
        val baseSegmentWidth = (widthInPixels - (segmentCount - 1f).nextUp() * spaceBetweenSegments) / segmentCount
        var leftX = 0f
        var progress = this.minimum
        for (i in 0 until fullSegmentCount) {
            addQuadVertices(
                vertices = vertices,
                indices = indices,
                progressLeft = progress,
                progressRight = progress + segmentSize,
                x = leftX,
                segmentWidth = baseSegmentWidth,
                quadIndex = i,
                heightInPixels = heightInPixels
            )
            leftX += baseSegmentWidth + spaceBetweenSegments
            progress += segmentSize
        }

        if (hasIncompleteSegments()) {
            addQuadVertices(
                vertices = vertices,
                indices = indices,
                progressLeft = progress,
                progressRight = maximum,
                x = leftX,
                segmentWidth = widthInPixels - leftX,
                quadIndex = fullSegmentCount,
                heightInPixels = heightInPixels
            )
        }

        isDirty = true
    }

    private fun hasIncompleteSegments(): Boolean {
        // The range is an integer, so the remainder is either 0 or at least 1; the 0.001 threshold
        // only separates those two cases.
        val range = (maximum - minimum).toFloat()
        return range % segmentSize > 0.001
    }

    private fun addQuadVertices(
        vertices: FloatArrayList,
        indices: ShortArrayList,
        progressLeft: Int,
        progressRight: Int,
        x: Float,
        segmentWidth: Float,
        quadIndex: Int,
        heightInPixels: Float
    ) {

        val radius = 5f
        // Progress units covered by one radius of width, truncated to Int; for 30 units over 57.2
        // px this is 30 / 57.2 * 5 = 2.62, so 2. The left inner corners get progressLeft + 2 and
        // the right ones progressRight - 2, so the thresholds rise with x.
        val offsetProgress = ((progressRight - progressLeft) / segmentWidth * radius).toInt()
        val leftCircleCenterX = x + radius
        val topLeftCircleCenterY = radius
        // Vertices 0 to 3, called p0 to p3 below, are the corner centers: top-left, bottom-left,
        // bottom-right and top-right. y grows downward.
        addVertex(vertices, leftCircleCenterX, topLeftCircleCenterY, progressLeft + offsetProgress)

        val bottomLeftCircleCenterY = heightInPixels - radius
        addVertex(vertices, leftCircleCenterX, bottomLeftCircleCenterY, progressLeft + offsetProgress)

        val rightCircleCenterX = x + segmentWidth - radius
        addVertex(vertices, rightCircleCenterX, bottomLeftCircleCenterY, progressRight - offsetProgress)

        val topRightCircleCenterY = radius
        addVertex(vertices, rightCircleCenterX, topRightCircleCenterY, progressRight - offsetProgress)

        // left top circle
        for (i in 0 until verticesInAngle) {
            // The top-left arc's vertices 4..7 run from its top point to its leftmost point.
            // Bottom-left 8..11 runs from leftmost to bottom, bottom-right 12..15 from bottom to
            // rightmost, and top-right 16..19 from rightmost to top. Thresholds follow x, so 4..7
            // fall from progressLeft + offsetProgress to progressLeft.
            val angle = PI.toFloat() / 2f * i / (verticesInAngle - 1)
            val xPos = leftCircleCenterX - radius * sin(angle)
            val yPos = topLeftCircleCenterY - radius * cos(angle)
            addVertex(vertices, xPos, yPos, ((progressLeft + offsetProgress) - sin(angle) * offsetProgress).toInt())
        }

        // left bottom circle
        for (i in 0 until verticesInAngle) {
            val angle = PI.toFloat() / 2f * i / (verticesInAngle - 1)
            val xPos = leftCircleCenterX - radius * cos(angle)
            val yPos = bottomLeftCircleCenterY + radius * sin(angle)
            addVertex(vertices, xPos, yPos, ((progressLeft + offsetProgress) - cos(angle) * offsetProgress).toInt())
        }

        // right bottom circle
        for (i in 0 until verticesInAngle) {
            val angle = PI.toFloat() / 2f * i / (verticesInAngle - 1)
            val xPos = rightCircleCenterX + radius * sin(angle)
            val yPos = bottomLeftCircleCenterY + radius * cos(angle)
            addVertex(vertices, xPos, yPos, ((progressRight - offsetProgress) + sin(angle) * offsetProgress).toInt())
        }

        // right top circle
        for (i in 0 until verticesInAngle) {
            val angle = PI.toFloat() / 2f * i / (verticesInAngle - 1)
            val xPos = rightCircleCenterX + radius * cos(angle)
            val yPos = topRightCircleCenterY - radius * sin(angle)
            addVertex(vertices, xPos, yPos, ((progressRight - offsetProgress) + cos(angle) * offsetProgress).toInt())
        }

        // Assumes each earlier quad added exactly VERTICES_PER_QUAD vertices and that quadIndex
        // matches call order. Above quadIndex 1637, the last indices pass 32767 and wrap when
        // converted to Short.
        val firstFreeVertexIndex = quadIndex * VERTICES_PER_QUAD

        val p0 = (firstFreeVertexIndex + 0).toShort()
        val p1 = (firstFreeVertexIndex + 1).toShort()
        val p2 = (firstFreeVertexIndex + 2).toShort()
        val p3 = (firstFreeVertexIndex + 3).toShort()

        indices.add(p0)
        indices.add(p1)
        indices.add(p2)

        indices.add(p0)
        indices.add(p2)
        indices.add(p3)

        // Fan around p0 across the top-left arc, one triangle per pair of neighbouring arc
        // vertices.
        for (i in 1 until verticesInAngle) {
            indices.add((firstFreeVertexIndex + 4 + i).toShort())
            indices.add(p0)
            indices.add((firstFreeVertexIndex + 4 + i - 1).toShort())
        }

        // Vertices 7 and 8 are the leftmost points of the two left arcs, and these triangles fill
        // the left edge strip; the bottom and right strips follow the same pattern.
        indices.add((firstFreeVertexIndex + 7).toShort())
        indices.add((firstFreeVertexIndex + 8).toShort())
        indices.add(p1)

        indices.add((firstFreeVertexIndex + 7).toShort())
        indices.add(p1)
        indices.add(p0)

        for (i in 1 until verticesInAngle) {
            indices.add((firstFreeVertexIndex + 8 + i).toShort())
            indices.add(p1)
            indices.add((firstFreeVertexIndex + 8 + i - 1).toShort())
        }

        indices.add((firstFreeVertexIndex + 11).toShort())
        indices.add((firstFreeVertexIndex + 12).toShort())
        indices.add(p2)

        indices.add((firstFreeVertexIndex + 11).toShort())
        indices.add(p2)
        indices.add(p1)

        for (i in 1 until verticesInAngle) {
            indices.add((firstFreeVertexIndex + 12 + i).toShort())
            indices.add(p2)
            indices.add((firstFreeVertexIndex + 12 + i - 1).toShort())
        }

        indices.add((firstFreeVertexIndex + 15).toShort())
        indices.add((firstFreeVertexIndex + 16).toShort())
        indices.add(p3)

        indices.add((firstFreeVertexIndex + 15).toShort())
        indices.add(p3)
        indices.add(p2)

        for (i in 1 until verticesInAngle) {
            indices.add((firstFreeVertexIndex + 16 + i).toShort())
            indices.add(p3)
            indices.add((firstFreeVertexIndex + 16 + i - 1).toShort())
        }

        // Top edge strip between vertices 4 and 19, the top points of the two top arcs. Each quad
        // emits 22 triangles, or 66 indices.
        indices.add((firstFreeVertexIndex + 4).toShort())
        indices.add(p0)
        indices.add((firstFreeVertexIndex + VERTICES_PER_QUAD - 1).toShort())

        indices.add(p0)
        indices.add(p3)
        indices.add((firstFreeVertexIndex + VERTICES_PER_QUAD - 1).toShort())

    }

    private fun addVertex(
        vertices: FloatArrayList,
        x: Float,
        y: Float,
        progress: Int
    ) {
        vertices.add(x)
        vertices.add(y)
        vertices.add(progress.toFloat())
    }

    inner class SegmentedProgressBarMaterial(private val vao: VertexArrayObject) : HudMaterial() {
        /**
         * Binds the outer bar's vao field, which the dirty check in createMaterialEntry may have
         * replaced since this material was created.
         */
        fun draw(renderer: Renderer) {
            renderer.bindVAO(
                SegmentedProgressBarProgramSources.get(),
                this@SegmentedProgressBar.vao
            )
            renderer.uniform2f(
                "uScreenSize",
                renderer.viewportWidth.toFloat(),
                renderer.viewportHeight.toFloat()
            )

            // The fragment shader shows a fragment when its interpolated threshold is at or below
            // this value.
            renderer.uniform1f(
                "uProgress",
                progress.toFloat()
            )

            renderer.uniform2f(
                "uElementSize",
                width,
                height
            )
            renderer.uniform2f(
                "uElementPosition",
                x,
                y
            )
            renderer.uniform3f(
                "uColor",
                color.r,
                color.g,
                color.b
            )

            renderer.drawVAO(this@SegmentedProgressBar.vao)
        }
    }
}
