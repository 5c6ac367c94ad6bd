/*
 * Draws a pooled lightning bolt as one Segment that is re-stretched every frame. It runs from a
 * point offset from a moving start object to a target position taken from a provider. init must
 * run before the effect is added to a scene, because addedToScene plays the sound and attaches the
 * segment that init set up. destroy detaches the segment and stops the sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Transform3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class LightningEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private lateinit var container: Object3DContainer
    private lateinit var endPointProvider: () -> Vector3
    private lateinit var lightningSound: Sound3D
    private lateinit var startObject: Transform3D
    private var time: Float = 0f
    private val direction = Vector3()
    private val lightning = Segment(SIZE, 10000f)
    private val offset = Vector3()
    private val startPoint = Vector3()
    private val endPoint = Vector3()

    init {
        lightning.blendMode = BlendMode.ADD
    }

    /**
     * Call this on each reuse from the pool, because it resets the timer. Only the z part of
     * offset is set here, so originOffset is the only shift applied before play converts it with
     * startObject.
     */
    fun init(startObject: Transform3D, endPointProvider: () -> Vector3, material: FlexibleUVSegmentMaterial, lightningSound: Sound3D, originOffset: Float) {
        this.startObject = startObject
        this.endPointProvider = endPointProvider
        this.lightningSound = lightningSound
        lightning.material = material
        offset.z = originOffset
        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        lightningSound.play()
        container.addChild(lightning)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Time is in milliseconds. Returning false ends the effect, which happens once time passes
        // 2000, either by running out or through kill.
        if (time > 2000) return false
        startObject.getGlobalVector(offset, startPoint)
        startPoint.add(startObject.position)
        endPoint.init(endPointProvider())
        endPoint.z += TARGET_Z_OFFSET
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        // The length is taken from the distance before normalizing, so these two lines must stay
        // in this order.
        lightning.length = direction.length()
        direction.normalize()
        // Example: at time 150, progress is 0.25, so the width alpha is 0.5, scaleX is 0.6 and the
        // visible alpha is 0.75. From 600 ms on, the alpha is clamped to 0 while play keeps
        // returning true.
        val progress = time / LIFETIME
        val alpha = sqrt(progress)
        SFXUtils.alignObjectPlaneToView(lightning, startPoint, direction, camera.position)
        lightning.scaleX = SCALE_FROM + SCALE_DIFF * alpha // 0.2 .. 1.0
        lightning.alpha = (1 - progress).coerceIn(0f, 1f)
        // Time advances after drawing, so the first frame is drawn at progress 0.
        time += timeDeltaMs
        lightningSound.setPosition(startObject.position)
        return true
    }

    fun kill() {
        // Any value above 2000 makes the next play call return false.
        time = 2001f
    }

    override fun destroy() {
        lightningSound.stop()
        container.removeChild(lightning)
    }

    private companion object {
        const val SIZE = 400f
        const val LIFETIME = 600
        const val TARGET_Z_OFFSET = 20
        const val TAIL = 1400
        private const val SCALE_FROM = 0.2f
        private const val SCALE_TO = 1f
        private const val SCALE_DIFF = SCALE_TO - SCALE_FROM // 0.8
    }
}
