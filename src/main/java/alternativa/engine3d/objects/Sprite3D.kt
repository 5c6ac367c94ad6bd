/*
 * Draws a flat, camera-facing rectangle through a CameraViewAlignedMaterial. The sprite keeps its
 * size, pivot, rotation and texture window as plain fields. Each render call copies them into one
 * SpriteMaterialEntry, which is created on first use and reused afterwards, and queues that entry
 * with the renderer. All sprites draw with the same unit-square vertex and index buffers held in
 * the companion, and the material receives the per-sprite values that turn that square into the
 * final rectangle.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import tanks.material.paint.sprite.CameraViewAlignedMaterial

open class Sprite3D(width: Float, height: Float, material: CameraViewAlignedMaterial? = null) : Object3D() {
    /**
     * A null material skips rendering entirely, and render checks it on every frame, so it can be
     * set or cleared at any time.
     */
    var material: CameraViewAlignedMaterial? = null
    private var materialEntry: SpriteMaterialEntry? = null
    var rotation: Float = 0.0f
    var width: Float = 0.0f
    var height: Float = 0.0f
    var originX: Float = 0.5f
    var originY: Float = 0.5f
    /**
     * The texture window corners. Render turns them into an offset and a scale, so U from 0.25 to
     * 0.75 gives offset 0.25 and scale 0.5.
     */
    var topLeftU: Float = 0.0f
    var topLeftV: Float = 0.0f
    var bottomRightU: Float = 1.0f
    var bottomRightV: Float = 1.0f
    var minSize: Float = -1.0f
    var perspectiveScale: Boolean = true

    init {
        this.width = width
        this.height = height
        this.material = material
    }

    override fun clone(): Object3D {
        // Width and height go in through the constructor, and clonePropertiesFrom copies the other
        // fields.
        val d = Sprite3D(width, height)
        d.clonePropertiesFrom(this)
        return d
    }

    override fun clonePropertiesFrom(source: Object3D) {
        super.clonePropertiesFrom(source)
        // The cast throws ClassCastException when the source is not a Sprite3D.
        val d = source as Sprite3D
        material = d.material
        originX = d.originX
        originY = d.originY
        topLeftU = d.topLeftU
        topLeftV = d.topLeftV
        bottomRightU = d.bottomRightU
        bottomRightV = d.bottomRightV
        rotation = d.rotation
        perspectiveScale = d.perspectiveScale
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        if (material != null) {
            var me = materialEntry
            if (me == null) {
                // The entry is built once and kept, so later frames only refresh its fields.
                me = SpriteMaterialEntry(this, material!!, vertexBuffer, indexBuffer)
                materialEntry = me
            }
            me.material = material!!
            me.offsetU = topLeftU
            me.offsetV = topLeftV
            me.scaleU = bottomRightU - topLeftU
            me.scaleV = bottomRightV - topLeftV
            me.rotation = rotation
            me.originX = originX
            me.originY = originY
            me.width = width
            me.height = height

            // An explicit renderStage wins. Otherwise onTop picks SpritesOnTop over Effects.
            val renderGroup = renderStage
            if (renderGroup != null) {
                renderer.addMaterialEntry(renderGroup, me)
            } else {
                if (onTop) {
                    renderer.addMaterialEntry(Renderer.Stage.SpritesOnTop, me)
                } else {
                    renderer.addMaterialEntry(Renderer.Stage.Effects, me)
                }
            }
        }
    }

    private companion object {
        /**
         * Corners of the unit square, two floats per vertex. The indices below split it into
         * triangles 0-2-1 and 0-3-2.
         */
        private var vertexBuffer: VertexBufferResource = VertexBufferResource(2, floatArrayListOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f))
        private var indexBuffer: IndexBufferResource = IndexBufferResource(shortArrayListOf(0, 2, 1, 0, 3, 2))
    }
}
