/*
 * Draws a camera-facing beam between startPoint and endPoint, which callers update each frame. The
 * beam is hidden until delay milliseconds have passed. After that, each play call sets its length
 * to the point distance, scrolls the material's offsetY and aligns the beam to the view. play
 * reports the effect as running until lifeTimeMs plus delay has passed, and kill ends it at once.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.sqrt

/**
 * The default lifetime of one million ms keeps the effect running until kill or destroy.
 */
class AresUltimateDischargeEffect(private val lifeTimeMs: Long = 1_000_000L) : GraphicEffect {

    val beam: AresBeamDischarge = AresBeamDischarge()

    var startPoint: Vector3 = Vector3()
    var endPoint: Vector3 = Vector3()
    var delay: Int = 0

    private var container: Object3DContainer? = null
    private var timeCounter:Int = 0
    private var animationDirection: Int = 1

    companion object {
        /**
         * A scratch vector shared by all instances and overwritten on every play call.
         */
        private val direction = Vector3()
    }

    fun setMaterial(material: SegmentMaterial, animationDirection: Int) {
        beam.material = material
        this@AresUltimateDischargeEffect.animationDirection = animationDirection
    }

    override fun addedToScene(container: Object3DContainer) {
        this@AresUltimateDischargeEffect.container = container
        // Hidden here, and shown only in the first play call after the delay has passed.
        with (beam) { visible = false }
        container.addChild(beam)
        timeCounter = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        timeCounter += timeDeltaMs
        if (!isDelaying()) {
            beam.visible = true
            with(direction) {
                x = endPoint.x - startPoint.x
                y = endPoint.y - startPoint.y
                z = endPoint.z - startPoint.z
                val squaredLength = x * x + y * y + z * z
                // Coincident points would divide by zero, so an arbitrary unit x direction is
                // used.
                if (squaredLength == 0f) {
                    x = 1f
                } else {
                    val invLength = 1 / sqrt(squaredLength)
                    x *= invLength
                    y *= invLength
                    z *= invLength
                }
                val distance = startPoint.distance(endPoint)
                beam.length = distance
                val segmentMaterial = beam.material
                if (segmentMaterial != null) {
                    // With direction -1 and 16 ms frames, offsetY drops by 0.016 each frame, one
                    // unit per second.
                    segmentMaterial.offsetY += animationDirection * timeDeltaMs * 0.001f
                    segmentMaterial.planeWidth = AresBeamDischarge.BEAM_WIDTH
                }
                SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)
            }
        }
        // Returns false once timeCounter reaches lifeTimeMs plus delay, which ends playback.
        return isPlaying()
    }

    override fun destroy() {
        container?.let {
            it.removeChild(beam)
            container = null
        }
    }

    fun isDelaying(): Boolean {
        return timeCounter < delay
    }

    fun isPlaying(): Boolean {
        return timeCounter < lifeTimeMs + delay
    }

    fun kill() {
        // Puts the counter at the exact point where isPlaying turns false.
        timeCounter = lifeTimeMs.toInt() + delay
    }
}
