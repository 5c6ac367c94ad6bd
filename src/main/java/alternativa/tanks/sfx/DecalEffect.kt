/*
 * A pooled effect that places a decal in the world for a fixed lifetime and then fades it out.
 * addedToScene asks the world for the decal and kills the effect if none is returned. play first
 * counts lifeTime down, then fadeTimeLeft, and returns false once the fade is used up. destroy
 * removes the decal and returns the object to the pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Decal
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

class DecalEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val position = Vector3()
    private val direction = Vector3()
    private var radius: Float = 0.toFloat()
    private var material: SingleTextureMaterial? = null
    private var decal: Decal? = null
    private var world: World? = null
    private var fadeTimeLeft: Int = 0
    private var fadeTime: Int = 0
    private var lifeTime: Int = 0

    fun init(world: World,
             position: Vector3,
             material: SingleTextureMaterial,
             direction: Vector3,
             radius: Float,
             lifeTime: Int,
             fadeTime: Int) {
        this.world = world
        this.position.init(position)
        this.direction.init(direction)
        this.radius = radius
        this.material = material
        this.lifeTime = lifeTime
        this.fadeTime = fadeTime
        fadeTimeLeft = fadeTime
    }

    override fun addedToScene(container: Object3DContainer) {
        decal = world!!.addDecal(position, direction, radius, material!!)
        // The decal stays hidden until the first play call.
        if (decal != null) decal!!.visible = false
        // If the world returns no decal, the effect ends on its first play call.
        if (decal == null) {
            kill()
        }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera) : Boolean {
        if (decal != null) decal!!.visible = true
        // A fadeTime of zero ends the effect at once. For example, with lifeTime 1000 and fadeTime
        // 500, the decal stays opaque for about 1000 ms; 250 ms into the fade its alpha is 0.5.
        if (fadeTimeLeft > 0) {
            if (lifeTime > 0) {
                lifeTime -= timeDeltaMs
            } else {
                fadeTimeLeft -= timeDeltaMs
                if (decal != null) {
                    // Multiplying by 1f forces float division, so alpha is the remaining fraction
                    // of the fade.
                    decal!!.alpha = fadeTimeLeft * 1f / fadeTime
                }
            }
            return true
        } else {
            return false
        }
    }

    override fun destroy() {
        if (decal != null) {
            world!!.removeDecal(decal!!)
            decal = null
        }
        world = null
        material = null
        recycle()
    }

    /**
     * Ends the effect on the next play call, regardless of any lifetime left.
     */
    fun kill() {
        fadeTimeLeft = 0
    }
}
