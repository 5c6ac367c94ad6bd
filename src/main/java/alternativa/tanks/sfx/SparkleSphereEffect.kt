/*
 * Animates a cloud of sparkle sprites that bursts outward from a moving point and then shrinks
 * back in while fading. One sparkle is made for each unit direction taken from the distinct
 * vertices of a GeoSphere. Calls run in order: init sets the material and position source and
 * resets the clock, addedToScene adds the hidden sparkles to the container, and play moves them
 * each frame until it returns false. destroy removes the sparkles and recycles the object.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.engine3d.primitives.GeoSphere
import alternativa.math.Vector3
import alternativa.math.equal
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.effect.SparkleEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.pow
import kotlin.math.sqrt

abstract class SparkleSphereEffect(
    pool: Pool,
    numSegments: Int,
    private val radius: Float,
    private val delay: Float,
    private val addScale: Float,
    private val decreaseTime: Float
) : PooledObject(pool), GraphicEffect {

    private var container: Object3DContainer? = null
    private var time: Float = 0f
    private var positionProvider: PositionProvider = PositionProvider.NONE
    /**
     * The number of distinct sphere directions fixes how many sparkles exist, so numSegments sets
     * both the density and the per-frame cost.
     */
    private val directions = calculateDirections(numSegments)
    protected val sparkles: Array<SparkleEffect> = Array(directions.size) { SparkleEffect() }

    fun init(textureResourcesRegistry: TextureResourcesRegistry, positionProvider: PositionProvider) {
        val texture = textureResourcesRegistry.get(sparkleBitmap)
        val material = SpriteMaterial(texture)
        for (sparkle in sparkles) {
            sparkle.material = material
        }
        this.positionProvider = positionProvider
        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        for (sparkle in sparkles) {
            sparkle.visible = false
            container.addChild(sparkle)
        }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000f
        // During the delay the sparkles stay hidden, because addedToScene set them invisible and
        // nothing has shown them yet.
        if (time <= delay) {
            return true
        }
        if (time <= delay + increaseTime) {
            // A fourth root makes the growth fast at first. For example, 0.083 s after the delay
            // the ratio is 0.25 and t is about 0.71.
            val t = ((time - delay) / increaseTime).pow(0.25f)
            setPositionAndScale(t, 100f, 1 + t * addScale)
            return true
        }
        if (time <= delay + increaseTime + decreaseTime) {
            // t falls from 1 to 0 over decreaseTime, and the 0.3 power keeps it high until near
            // the end. At the halfway point t is about 0.81.
            val t = (1 - (time - delay - increaseTime) / decreaseTime).pow(0.3f)
            setPositionAndScale(t, 100f, 1 + t * addScale)
            return true
        }
        return false
    }

    /**
     * alpha also serves as the fraction of radius, so the spread and the opacity change together.
     * dz lifts every sparkle above the source point.
     */
    private fun setPositionAndScale(alpha: Float, dz: Float, scale: Float) {
        // position is a scratch vector in the companion object, shared by all instances and
        // overwritten on every call.
        positionProvider.getPosition(position)
        for ((i, sparkle) in sparkles.withIndex()) {
            val direction = directions[i]
            sparkle.visible = true
            sparkle.x = position.x + direction.x * radius * alpha
            sparkle.y = position.y + direction.y * radius * alpha
            sparkle.z = position.z + direction.z * radius * alpha + dz
            sparkle.scaleX = scale
            sparkle.scaleY = scale
            sparkle.scaleZ = scale
            sparkle.alpha = alpha
        }
    }

    override fun destroy() {
        positionProvider = PositionProvider.NONE
        container?.let {
            sparkles.forEach { sparkle -> it.removeChild(sparkle) }
            container = null
        }
        recycle()
    }

    private fun calculateDirections(segments: Int): ArrayList<Vector3> {
        val list = ArrayList<Vector3>()
        // The vertex buffer can hold the same position more than once, so close matches within 0.1
        // are dropped below. This leaves one direction per point.
        val sphere = GeoSphere(100f, segments, false)
        val vertices = sphere.geometry.vertices
        // 8 floats per vertex; the first three are the position
        for (index in 0 until vertices.size step 8) {
            val x = vertices.get(index)
            val y = vertices.get(index + 1)
            val z = vertices.get(index + 2)
            val vertex = Vertex(x, y, z)
            // This is a linear scan of the kept directions, so building the list grows
            // quadratically with the vertex count.
            val equalVertexExists = list.any { equals(it, vertex, 0.1f) }
            if (equalVertexExists.not()) {
                list.add(Vector3(vertex.x, vertex.y, vertex.z))
            }
        }
        for (direction in list) {
            val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
            // A zero-length vertex becomes the direction (1, 0, 0), since y and z are already
            // zero.
            if (lengthSquared == 0f) {
                direction.x = 1f
                continue
            }
            val invLength = 1f / sqrt(lengthSquared)
            direction.x = direction.x * invLength
            direction.y = direction.y * invLength
            direction.z = direction.z * invLength
        }
        return list
    }

    /**
     * Each axis is compared on its own within epsilon, so this is a box test, not a distance test.
     */
    private fun equals(vector: Vector3, vertex: Vertex, epsilon: Float) =
            equal(vector.x, vertex.x, epsilon) &&
                    equal(vector.y, vertex.y, epsilon) &&
                    equal(vector.z, vertex.z, epsilon)

    companion object {
        private const val increaseTime = .333f
        private val position = Vector3()
        private val sparkleBitmap = EmbeddedResources.getBitmapProvider(R.raw.ultimate_sparkle)
    }
}
