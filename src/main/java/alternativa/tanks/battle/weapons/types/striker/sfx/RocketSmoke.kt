/*
 * A pooled smoke puff. init places the sprite TAIL_OFFSET behind the rocket with a random rotation
 * and sets its drift. addedToScene attaches it hidden, play moves, grows and fades it by elapsed
 * time, and destroy detaches it and hands it back to the pool. init must run before each new life,
 * since it resets every value a finished puff changed.
 */
package alternativa.tanks.battle.weapons.types.striker.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.PI

/**
 * One smoke puff left behind a flying rocket: it drifts back against the flight direction,
 * grows and fades out over [LIFE_TIME_MS].
 */
class RocketSmoke(pool: Pool) : PooledObject(pool), GraphicEffect {
    private val sprite = Sprite3D(SIZE, SIZE)
    private val velocity = Vector3()
    private var container: Object3DContainer? = null
    private var time = 0

    fun init(position: Vector3, direction: Vector3, material: SpriteMaterial) {
        sprite.material = material
        sprite.rotation = frandom() * 2f * PI.toFloat()
        sprite.scale = 1f
        sprite.alpha = START_ALPHA
        sprite.x = position.x - direction.x * TAIL_OFFSET
        sprite.y = position.y - direction.y * TAIL_OFFSET
        sprite.z = position.z - direction.z * TAIL_OFFSET
        // Drift runs opposite to direction at DRIFT_SPEED times its length: a unit direction gives
        // 50 units a second.
        velocity.init(direction).scale(-DRIFT_SPEED)
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs
        if (time >= LIFE_TIME_MS) return false
        // t runs from 0 to 1. At 400 ms t is 0.5, so scale is 1 + 0.5 * 2 = 2 and alpha is 0.7 *
        // 0.5 = 0.35.
        val t = time.toFloat() / LIFE_TIME_MS
        val dt = timeDeltaMs / 1000f
        sprite.visible = true
        sprite.x += velocity.x * dt
        sprite.y += velocity.y * dt
        sprite.z += velocity.z * dt
        sprite.scale = 1f + t * (END_SCALE - 1f)
        sprite.alpha = START_ALPHA * (1f - t)
        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
        sprite.material = null
        // recycle returns the puff to its pool, so it must not be touched after destroy until init
        // runs again.
        recycle()
    }

    private companion object {
        const val SIZE = 40f
        const val TAIL_OFFSET = 30f
        const val LIFE_TIME_MS = 800
        const val START_ALPHA = 0.7f
        const val END_SCALE = 3f
        /** Units a second. */
        const val DRIFT_SPEED = 50f
    }
}
