/*
 * A pooled sprite that rises from a start point after a delay, fading in and then out. init resets
 * every field for reuse, and addedToScene attaches the hidden sprite to a container. play runs
 * each frame and returns false once the height reaches maxHeight. destroy detaches the sprite and
 * hands the object back to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class CrystalBonusEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val sprite = Sprite3D(10f, 10f)
    /**
     * Set in addedToScene; destroy needs it to remove the sprite.
     */
    private var container : Object3DContainer? = null

    private var delay = 0
    private var maxHeight = 0f
    private var visibleHeight = 0f
    private var heightSpeed = 0f
    private var x = 0f
    private var y = 0f
    private var z = 0f
    private var time = 0
    private var startPosition : Vector3? = null

    fun init(delay : Int,
             width : Float,
             height : Float,
             rotation : Float,
             maxHeight : Float,
             visibleHeight : Float,
             verticalSpeed : Float,
             x : Float,
             y : Float,
             z : Float,
             startPosition : Vector3,
             material : SpriteMaterial,
             blendMode : BlendMode) {
        this.delay = delay
        sprite.width = width
        sprite.height = height
        sprite.rotation = rotation
        this.maxHeight = maxHeight
        this.visibleHeight = visibleHeight
        this.heightSpeed = verticalSpeed
        this.x = x
        this.y = y
        this.z = z
        // The vector is stored by reference, so later changes to the caller's vector move the
        // sprite.
        this.startPosition = startPosition
        sprite.material = material
        sprite.blendMode = blendMode
        sprite.alpha = 0f;
        this.time = 0
    }

    override fun addedToScene(container : Object3DContainer) {
        this.container = container
        // The sprite stays hidden until the first play call.
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs : Int, camera : GameCamera) : Boolean {
        sprite.visible = true
        if (z >= maxHeight) {
            return false
        }
        // Position is applied before z advances, so each frame draws the height from the previous
        // step.
        sprite.x = startPosition!!.x + x
        sprite.y = startPosition!!.y + y
        sprite.z = startPosition!!.z + z
        time += timeDeltaMs
        if (time >= delay) {
            // Height grows by heightSpeed times maxHeight per second. With 0.55 and 750 that is
            // 412.5 units per second, so rising from 50 to 750 takes about 1.7 s after the delay.
            z += heightSpeed * maxHeight * timeDeltaMs * 0.001f

            // Alpha rises linearly up to visibleHeight. Above it, alpha is one minus the eighth
            // power of progress: halfway to the top it is still about 0.996, so the fade happens
            // almost entirely near the top.
            if (z < visibleHeight) {
                sprite.alpha = z / visibleHeight
            } else {
                val coeff = (z - visibleHeight) / (maxHeight - visibleHeight)
                sprite.alpha = 1 - coeff * coeff * coeff * coeff * coeff * coeff * coeff * coeff
            }

            // A frame can push z past maxHeight, which makes coeff exceed 1 and the formula go
            // negative.
            if (sprite.alpha < 0) {
                sprite.alpha = 0f
            }
            if (sprite.alpha > 1) {
                sprite.alpha = 1f
            }
        } else {
            sprite.alpha = 0f;
        }
        return true
    }

    override fun destroy() {
        container!!.removeChild(sprite)
        container = null
        sprite.material = null
        recycle()
    }

    /**
     * Raising z to maxHeight makes the next play call return false.
     */
    fun kill() {
        z = maxHeight
        sprite.alpha = 0f
    }
}
