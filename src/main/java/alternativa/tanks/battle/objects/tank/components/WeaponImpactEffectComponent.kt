/*
 * Applies forces from ApplyForceMessage to the tank's physics body. initComponent caches the
 * TankBody from TankBodyComponent, so that component must already be on the entity. Each message
 * passes its world point, force vector and scale straight to addWorldForce.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

class WeaponImpactEffectComponent : EntityComponent() {

    private lateinit var tankBody: TankBody

    override fun initComponent() {
        tankBody = entity.getComponent<TankBodyComponent>().tankBody
        entity.on<ApplyForceMessage>(::applyForce)
    }

    private fun applyForce(e: ApplyForceMessage) {
        tankBody.body.addWorldForce(e.worldPoint, e.worldForceVector, e.scale)
    }
}
