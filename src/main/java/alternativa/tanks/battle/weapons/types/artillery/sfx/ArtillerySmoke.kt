/*
 * Shows a single smoke puff at a fixed point that shrinks and fades by a fixed step on each play
 * call, not by elapsed time. init sets the material, a random spin, full scale and alpha, and the
 * position. addedToScene attaches the puff hidden, play shows it and steps it down, and destroy
 * detaches it and returns it to the pool.
 */
package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.frandom
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.PI

class ArtillerySmoke(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var container: Object3DContainer? = null
    private val sprite: Sprite3D

    init {
        sprite = Sprite3D(60f, 60f)
    }

    fun init(position: Vector3, smokeMaterial: SpriteMaterial) {
        sprite.material = smokeMaterial
        sprite.rotation = frandom() * 2f * PI.toFloat()
        sprite.scale = 1f
        sprite.alpha = 1f
        sprite.setPosition(position)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        sprite.scale = sprite.scale - SCALE_STEP
        sprite.alpha = sprite.alpha - ALPHA_STEP
        // Starting from alpha 1, the 136th call brings alpha to 0.048 and returns false, and by
        // then scale is 0.184.
        return sprite.alpha > 0.05
    }

    override fun destroy() {
        if (container != null) {
            container!!.removeChild(sprite)
        }
        container = null
        sprite.material = null
        recycle()
    }

    companion object {
        private const val SCALE_STEP = 0.006f
        private const val ALPHA_STEP = 0.007f
    }
}
