/*
 * A pooled crumb particle holding its own sprite, its age and its velocity vector.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class CrumbsParticle : Particle() {

    var time = 0f
    val sprite = Sprite3D(1.0f, 1.0f)
    val direction = Vector3(0.0f, 0.0f, 0.0f)

    /**
     * Resets the age, alpha, scale, size, position and material so a particle taken from the free
     * list starts clean. The direction is copied, not shared.
     */
    fun init(size: Float, position: Vector3, direction: Vector3, material: SpriteMaterial) {
        time = 0f
        this.direction.init(direction)
        sprite.alpha = 1f
        sprite.scale = 1f
        sprite.width = size
        sprite.height = size
        sprite.x = position.x
        sprite.y = position.y
        sprite.z = position.z
        sprite.material = material
    }

}
