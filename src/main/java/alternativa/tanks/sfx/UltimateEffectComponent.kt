/*
 * Watches its entity for UltimateActivatedMessage and plays a SparkleSphereEffectMany taken from
 * the world object pool. The component passes itself as the effect's position source, so the
 * sparkles follow the tank's interpolated physics position. initComponent must run before the
 * message arrives, because it resolves the tank components that getPosition reads.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.sfx.effect.SparkleSphereEffectMany

class UltimateEffectComponent : EntityComponent(), PositionProvider {

    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    lateinit var activationSound: AudioData

    fun init(activationSound: AudioData) {
        this.activationSound = activationSound
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)

        // Each activation starts a new pooled effect, so overlapping activations play side by
        // side.
        entity.on(UltimateActivatedMessage::class, 0, false) { playEffect() }
    }

    private fun playEffect() {
        val effect = world.objectPool.getObject(SparkleSphereEffectMany::class)
        effect.init(world.effectsTexturesRegistry, this)
        world.addGraphicEffect(effect)
    }

    override fun getPosition(position: Vector3) {
        // The interpolated position is used so the sparkles move smoothly with the tank that is
        // drawn.
        position.init(tankPhysicsComponent.interpolatedPosition)
    }

}
