/*
 * Leaves a decal wherever a shot hits static geometry. init supplies the material and radius, and
 * initComponent subscribes to StaticHitMessage. Each message becomes one decal at the hit point,
 * aligned with the hit direction.
 */
package alternativa.tanks.battle.weapons.effects.components

import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.entity.EntityComponent
import tanks.material.paint.texture.SingleTextureMaterial

class ExplosionMarkComponent : EntityComponent() {
    private lateinit var material: SingleTextureMaterial
    private var radius: Float = 0.0f
    private var gunParamsCalculator: GunParamsCalculator? = null


    fun init(material: SingleTextureMaterial, radius: Float) {
        this.material = material
        this.radius = radius
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        // Only static hits are handled, so hits on tanks leave no mark.
        entity.on(StaticHitMessage::class, 0, false) {
            createExplosionMark(it)
        }
    }

    private fun createExplosionMark(staticHitMessage: StaticHitMessage) {
        // A random rotation keeps neighbouring marks from repeating the same texture orientation.
        world.addDecal(position = staticHitMessage.hitPosition,
                direction = staticHitMessage.hitDirection,
                radius = radius,
                material = material,
                rotationState = RotationState.USE_RANDOM_ROTATION)
    }

}
