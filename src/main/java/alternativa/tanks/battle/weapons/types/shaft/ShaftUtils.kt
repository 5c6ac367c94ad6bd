/*
 * Holds fixed Shaft HUD offsets and a helper that builds HUD sprites with perspective scaling
 * turned off.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.engine3d.objects.Sprite3D

import tanks.material.paint.sprite.AbstractSpriteMaterial
import tanks.material.paint.sprite.CameraViewAlignedMaterial

object ShaftUtils {
    const val laserSpotOffset = 4f

    const val innerReticleOffset = 3f

    const val outerReticleOffset = 3f

    const val userTitleOffset = 1f

    fun createHudSprite(width: Float, height: Float, material: AbstractSpriteMaterial? = null): Sprite3D {
        // The cast requires material to be a CameraViewAlignedMaterial or null. Any other
        // AbstractSpriteMaterial throws a ClassCastException.
        return Sprite3D(width, height, material as CameraViewAlignedMaterial?).apply {
            perspectiveScale = false
        }
    }
}
