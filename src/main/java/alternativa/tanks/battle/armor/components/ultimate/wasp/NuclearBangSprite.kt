/*
 * Drives one pooled billboard in the explosion rings. initSmoke or initFlame builds a fresh sprite
 * at position plus offset and stores the offset's unit direction. addedToScene attaches the
 * sprite, and play moves, spins and fades it on the NuclearBangEffect timeline. destroy detaches
 * it and recycles the object. Because container and sprite are lateinit, an init call must come
 * before addedToScene, and addedToScene before destroy.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.random.Random
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class NuclearBangSprite(pool: Pool) : PooledObject(pool), GraphicEffect {

    private lateinit var container: Object3DContainer
    private lateinit var sprite: Sprite3D
    private var time: Float = 0f
    private val direction: Vector3 = Vector3(0f, 0f, 0f)
    private var w: Float = 0f

    /**
     * Every init makes a new Sprite3D, so a recycled object never reuses its previous sprite. The
     * starting rotation falls anywhere in [-π/2, π/2), and w picks the spin direction. A zero
     * offset falls back to the +x direction.
     */
    private fun initCommon(position: Vector3, direction: Vector3, scale: Float) {
        val size = scale * NuclearBangEffect.SIZE
        sprite = Sprite3D(size, size)
        sprite.rotation = -PI.toFloat() / 2 + PI.toFloat() * Random.nextFloat()
        sprite.x = position.x + direction.x
        sprite.y = position.y + direction.y
        sprite.z = position.z + direction.z
        this.direction.init(direction)
        var length = this.direction.x * this.direction.x + this.direction.y * this.direction.y + this.direction.z * this.direction.z
        if (length == 0f) {
            this.direction.x = 1f
        } else {
            length = 1f / sqrt(length.toDouble()).toFloat()
            this.direction.x *= length
            this.direction.y *= length
            this.direction.z *= length
        }
        w = if (Math.random() > 0.5) {
            1f
        } else {
            -1f
        }
    }

    fun initSmoke(position: Vector3, direction: Vector3, scale: Float, smokeMaterial: SpriteMaterial) {
        initCommon(position, direction, scale)
        sprite.material = smokeMaterial
        time = 0f
    }

    fun initFlame(position: Vector3, direction: Vector3, scale: Float, flameMaterial: SpriteMaterial) {
        initCommon(position, direction, scale)
        sprite.blendMode = BlendMode.ADD
        sprite.material = flameMaterial
        time = 0f
    }

    /**
     * Alpha ramps from 0 to 1 over KEY1, stays at 1 until KEY2, then falls linearly to 0 at END.
     * At 2.333 s, for example, it is 1 - 0.333/0.667 = 0.5. The method returns false once the
     * total time passes END.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val time = timeDeltaMs / 1000f
        this.time += time
        var alpha = 1f
        var result = false
        if (this.time <= NuclearBangEffect.KEY1) {
            alpha = this.time / NuclearBangEffect.KEY1
            result = true
        } else if (this.time <= NuclearBangEffect.KEY2) {
            result = true
        } else if (this.time <= NuclearBangEffect.END) {
            alpha = 1 - (this.time - NuclearBangEffect.KEY2) / (NuclearBangEffect.END - NuclearBangEffect.KEY2)
            result = true
        }
        // The sprite drifts at 90 units/s along its unit direction, with vertical speed scaled by
        // 2.4. Direction (0, 1000, 1900) normalises to about (0, 0.47, 0.88), which gives roughly
        // 42 units/s sideways and 190 units/s upward.
        sprite.x += direction.x * time * SPEED
        sprite.y += direction.y * time * SPEED
        sprite.z += direction.z * time * SPEED * 2.4f
        // Spins at 0.3 rad/s in the direction chosen by w.
        sprite.rotation += w * time * 0.3f
        sprite.alpha = alpha
        return result && alpha <= 1
    }

    override fun destroy() {
        container.removeChild(sprite)
        recycle()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
    }

    private companion object {
        const val SPEED = 90f
    }
}
