/*
 * Draws a burst of additive star sprites, one per entry in JuggernautEffectDirections.directions,
 * that spread out from a target object and fade in and out over one unit of effect time. An
 * instance comes from a pool and is set up with init. addedToScene attaches its sprites, play
 * advances it each frame until it returns false, and destroy detaches the sprites and recycles the
 * object. When an origin is given, stars whose direction points back toward it are hidden.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautUltimateEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    lateinit var target: Object3D
    lateinit var starMaterial: SpriteMaterial

    private var size = DEFAULT_EFFECT_SIZE
    /**
     * Cloned in init so later changes to the caller's vector do not move the reference point; null
     * turns off the direction check in play.
     */
    private var origin: Vector3? = null

    private val stars: ArrayList<Sprite3D> = ArrayList(JuggernautEffectDirections.directions.size)
    /**
     * Effect time in seconds scaled by EFFECT_SPEED; it is reset in addedToScene, not in init.
     */
    private var time = 0f
    private var container: Object3DContainer? = null

    /**
     * Sprites are built once per pooled instance and reused; init only rebinds their material,
     * visibility and alpha.
     */
    init {
        for (i in 1..JuggernautEffectDirections.directions.size) {
            val star = Sprite3D(STAR_SIZE, STAR_SIZE).apply {
                renderStage = Renderer.Stage.Effects
                blendMode = BlendMode.ADD
            }
            stars.add(star)
        }
    }

    fun init(target: Object3D, starMaterial: SpriteMaterial, size: Float = DEFAULT_EFFECT_SIZE, origin: Vector3? = null) {
        this.size = size
        this.target = target
        this.starMaterial = starMaterial
        this.origin = origin?.clone()
        stars.forEach { star ->
            star.material = starMaterial
            star.visible = true
            star.alpha = 1f
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        time = 0f
        stars.forEach { container.addChild(it) }
    }

    override fun destroy() {
        stars.forEach { container?.removeChild(it) }
        container = null
        recycle()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Frame delta in milliseconds becomes seconds, e.g. 500 ms at speed 1 adds 0.5.
        time += timeDeltaMs / 1000f * EFFECT_SPEED
        val vector = origin?.let {
            target.position.clone().subtract(it)
        }
        stars.forEachIndexed { i, star ->
            val scale = MIN + (1f - MIN) * time / END
            val direction = JuggernautEffectDirections.directions[i]
            // Stars pointing back towards the origin are hidden
            if (vector != null && direction.x * vector.x + direction.y * vector.y + direction.z * vector.z < 0.3f) {
                star.visible = false
            } else {
                star.visible = true
                // Starts from a point Z_OFFSET above the target in its local space, then pushes
                // out along the direction.
                val offset = starPos.init(offsetVector)
                val distance = scale * size
                offset.x += direction.x * distance
                offset.y += direction.y * distance
                offset.z += distance * direction.z
                // Rotates the local offset into world orientation and adds the target position, so
                // the burst follows the target's turning and movement.
                target.getGlobalVector(starPos, effectPos)
                effectPos.add(target.position)
                star.x = effectPos.x
                star.y = effectPos.y
                star.z = effectPos.z

                // Fades in over the first third, holds, then fades out after MID: at time 0.9,
                // alpha = 1 - (0.9 - 0.833) / 0.167 ≈ 0.6.
                if (time <= WARMUP) {
                    star.alpha = time / WARMUP
                } else if (time <= MID) {
                    star.alpha = 1f
                } else if (time <= END) {
                    star.alpha = 1f - (time - MID) / (END - MID)
                } else {
                    // Past END the effect reports that it has finished; this branch only runs for
                    // a visible star.
                    return false
                }
            }
        }
        return true
    }

    /**
     * starPos and effectPos are scratch vectors shared by all instances, so each star's position
     * is copied out before the next star overwrites them.
     */
    private companion object {
        private var STAR_SIZE = 200f
        private var DEFAULT_EFFECT_SIZE = 1600f
        private var WARMUP = 1f / 3f
        private var MID = 5f / 6f
        private var END = 1f
        private var MIN = 3f / 10f
        private var EFFECT_SPEED = 1f
        private var Z_OFFSET = 80f
        private val offsetVector = Vector3(0f, 0f, Z_OFFSET)
        private val starPos = Vector3()
        private val effectPos = Vector3()
    }
}
