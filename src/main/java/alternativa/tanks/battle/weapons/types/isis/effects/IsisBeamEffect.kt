/*
 * Draws a camera-facing beam segment between two points that a callback refreshes on every frame.
 * addedToScene must run first so that the beam sits in a container. After that, each play call
 * reads the endpoints, sets the segment length, scrolls the material's texture offset, picks the
 * plane width from buffed mode, and turns the plane toward the camera. After kill, the next play
 * returns false, and destroy removes the beam from the container.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils

class IsisBeamEffect(private val positionUpdater: (startPoint: Vector3, endPoint: Vector3) -> Unit) : GraphicEffect {
    val beam = IsisBeam()
    private var container: Object3DContainer? = null
    private var alive = true
    private val endPoint = Vector3()
    private var animationDirection = 1
    private var buffedMode = false

    fun setMaterial(material: SegmentMaterial, animationDirection: Int) {
        beam.material = material
        this.animationDirection = animationDirection
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // The beam stays hidden until the first play call has set its length and orientation.
        beam.visible = false
        container.addChild(beam)
        alive = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Fetch the current beam endpoints
        positionUpdater(startPoint, endPoint)
        beam.visible = true
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        // Normalize; a zero-length beam points along X
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSquared == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            direction.x *= invLength
            direction.y *= invLength
            direction.z *= invLength
        }
        // The length comes from the raw endpoints rather than the normalized direction, so it is
        // the real distance between them.
        val length = startPoint.distance(endPoint)
        beam.length = length

        beam.material?.apply {
            // The offset advances one unit per second for each unit of animationDirection, so 16
            // ms with direction 1 adds 0.016, and a negative direction scrolls the other way.
            offsetY += animationDirection * timeDeltaMs * 0.001f
            planeWidth = if (buffedMode) BUFFED_BEAM_WIDTH else IsisBeam.BEAM_WIDTH
        }

        // Turn the beam plane to face the camera
        SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)
        // This stays true until kill is called.
        return alive
    }

    override fun destroy() {
        // A second call, or a call made before addedToScene, does nothing because container is
        // then null.
        container?.let {
            it.removeChild(beam)
            container = null
        }
    }

    fun kill() {
        alive = false
    }

    fun setBuffedMode(buffed: Boolean) {
        buffedMode = buffed
    }

    private companion object {
        /**
         * These scratch vectors are shared by every instance, and their values only matter within
         * a single play call.
         */
        private val startPoint = Vector3()
        private val direction = Vector3()
        private const val BUFFED_BEAM_WIDTH = 216f
    }
}
