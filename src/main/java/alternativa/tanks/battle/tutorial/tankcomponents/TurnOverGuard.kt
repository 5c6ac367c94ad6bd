/*
 * Kills a tank that stays turned over too long. While the tank is in battle, each tick adds frame
 * time while it is alive and its up axis falls below the threshold, and resets the count
 * otherwise. Joining the battle restarts the count, and leaving stops ticking.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TurnOverGuard : EntityComponent(), TickFunction {
	companion object {
		const val TIME_THRESHOLD = 3000 // Time to kill turned over tutorial tank.
		const val Z_AXIS_THRESHOLD = 0.1f // If z-component of tank's up axis is less than this, it is turned over.
	}
	
	private var accumulatedTime = 0
	private lateinit var tankComponent: TankComponent
	private lateinit var tankPhysics: TankPhysicsComponent
	
	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		tankPhysics = entity.getComponent(TankPhysicsComponent::class)
		
		entity.on(AddToBattleMessage::class) {
			start()
		}
		entity.on(RemoveFromBattleMessage::class) {
			stop()
		}
	}
	
	private fun start() {
		world.addTickFunction(this)
		accumulatedTime = 0
	}
	
	private fun stop() {
		world.removeTickFunction(this)
	}
	
	override val tickGroup = TickGroup.BEFORE_PHYSICS
	
	override fun tick(time: Int, deltaMillis: Int) {
		if (!tankComponent.isTankAlive() || !isTurnedOver()) {
			accumulatedTime = 0
			return
		}
		
		// The comparison is strict, so with 1000 ms frames the counter goes 1000, 2000, 3000, 4000
		// and die runs on the fifth tick.
		if (accumulatedTime > TIME_THRESHOLD) {
			die(entity)
		} else {
			accumulatedTime += deltaMillis
		}
	}
	
	private fun isTurnedOver() = tankPhysics.tankBody.body.baseMatrix.m22 < Z_AXIS_THRESHOLD
}
