/*
 * Applies the Hopper jump: init stores the velocity from HopperUltimateCC, and each
 * HopperJumpMessage adds it to the vertical velocity of the tank body.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC

class HopperUltimateComponent : EntityComponent() {
	private var jumpVelocity: Float = 0f

	override fun initComponent() {
	 entity.on<HopperJumpMessage> {jump(it)}
	}

	fun init(cc: HopperUltimateCC) {
		jumpVelocity = cc.jumpVelocity
	}

	private fun jump(e: HopperJumpMessage) {
		// Looked up on every jump, so the entity must have a TankPhysicsComponent by then.
		val tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
		val v = tankPhysicsComponent.tankBody.body.state.velocity
		// Adds rather than sets, so any existing vertical speed is kept; before init runs, the
		// increment is zero.
		v.z += jumpVelocity
	}
}
