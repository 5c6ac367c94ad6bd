/*
 * Counts how long the aim keeps at least one highlighted target. Once that lasts lockDurationMs,
 * it sends TargetLocked to the game mode entity one time. Enabling the weapon starts ticking and
 * disabling it stops ticking. Call init before the weapon is enabled.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.AbstractTargetHighlightComponent

class TargetsTracker : EntityComponent(), TickFunction {
	private lateinit var highlightComponent: AbstractTargetHighlightComponent
	
	private var lockDurationMs = 0
	private var accumulatedLockTime = 0
	private var messageHasBeenSent = false
	
	fun init(lockDurationMs: Int) {
		this.lockDurationMs = lockDurationMs
	}
	
	override fun initComponent() {
		highlightComponent = entity.getComponent(AbstractTargetHighlightComponent::class)
		entity.on(WeaponEnabledMessage::class) {
			activate()
		}
		entity.on(WeaponDisabledMessage::class) {
			deactivate()
		}
	}
	
	private fun activate() {
		// After the lock message has been sent, re-enabling the weapon never restarts tracking.
		if (!messageHasBeenSent) {
			accumulatedLockTime = 0
			world.addTickFunction(this)
		}
	}
	
	private fun deactivate() {
		world.removeTickFunction(this)
	}
	
	override val tickGroup = TickGroup.BEFORE_PHYSICS
	
	override fun tick(time: Int, deltaMillis: Int) {
		if (!highlightComponent.hasTargets) {
			// Если прицел уже никого не видит, то сбрасываем таймер
			accumulatedLockTime = 0
			return
		}
		
		// The check runs before time is added, so with a 32 ms duration and 16 ms frames the
		// message goes out on the third tick.
		if (accumulatedLockTime >= lockDurationMs) {
			messageHasBeenSent = true
			world.getGameModeEntity().send(TargetLocked)
			deactivate()
		} else {
			accumulatedLockTime += deltaMillis
		}
	}
}
