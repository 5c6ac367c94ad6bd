/*
 * A pooled smoke particle holding an animated sprite, its base rotation and its starting height.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.math.Vector3
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation

class SmokeParticle : Particle() {
    var rotation = 0f
    var initialZ = 0f
    val sprite = AnimatedSprite3D(1f, 1f)

    fun init(size: Float, position: Vector3, rotation: Float, animation: TextureAnimation) {
        sprite.width = size
        sprite.height = size
        sprite.setAnimationData(animation)
        sprite.x = position.x
        sprite.y = position.y
        sprite.z = position.z
        sprite.rotation = rotation
        this.rotation = rotation
        // Smoke measures its rise and fade from this starting height.
        initialZ = position.z
    }
}
