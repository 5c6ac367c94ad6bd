/*
 * Attaches a flame, a looping animated light and a stream of smoke puffs to a Striker rocket while
 * its entity is in battle. The flame and light are registered once and then follow the rocket
 * through provider callbacks that copy the RaycastShell's interpolated position and flight
 * direction. tick spawns pooled smoke at the same point. init must run before the add-to-battle
 * message, since it builds the flame and light that addToBattle registers.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketFlame
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketSmoke
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData

class StrikerRocketVisualEffects : EntityComponent(), TickFunction {

	private lateinit var raycastShell: RaycastShell
	private lateinit var sfxData: RocketLauncherSfxData
	private lateinit var rocketFlame: RocketFlame
	private lateinit var lightEffect: AnimatedLightEffect

	/**
	 * Milliseconds gathered since the last smoke puff. Reset on each entry into battle.
	 */
	private var smokeTime = 0

	/**
	 * Set only by ConfigureSmoke. It stays true until such a message turns it off.
	 */
	private var createSmoke = true

	override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

	fun init(sfxData: RocketLauncherSfxData) {
		this.sfxData = sfxData
		this.rocketFlame = RocketFlame(sfxData.rocketFlame, this::rocketTransformProvider)
		this.lightEffect = AnimatedLightEffect(sfxData.rocketLightingAnimation, loop = true, positionProvider = this::lightPositionProvider)
	}

	override fun initComponent() {
		raycastShell = entity.getComponent(RaycastShell::class)
		entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
		entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle() }
		entity.on(ConfigureSmoke::class, 0, false) { createSmoke = it.createSmoke }
	}

	private fun addToBattle(m: AddToBattleMessage) {
		world.addGraphicEffect(rocketFlame)
		smokeTime = 0
		world.addTickFunction(this)
		world.addGraphicEffect(lightEffect)
	}

	private fun removeFromBattle() {
		rocketFlame.kill()
		lightEffect.kill()
		world.removeTickFunction(this)
	}

	/**
	 * Fills the caller's vectors instead of returning new ones, so the flame reads the rocket's
	 * current pose each time it asks.
	 */
	private fun rocketTransformProvider(position: Vector3, direction: Vector3) {
		val interpolatedPosition = raycastShell.interpolatedPosition
		position.init(interpolatedPosition)
		val flightDirection = raycastShell.flightDirection
		direction.init(flightDirection)
	}

	private fun lightPositionProvider(position: Vector3) {
		val interpolatedPosition = raycastShell.interpolatedPosition
		position.init(interpolatedPosition)
	}

	override fun tick(time: Int, deltaMillis: Int) {
		smokeTime += deltaMillis
		// The comparison is strict. With 10 ms steps the total goes 10, then 20, which passes 16,
		// so a puff comes every second tick and the spare 4 ms is dropped by the reset.
		if (smokeTime > SMOKE_INTERVAL) {
			smokeTime = 0
			// The timer resets even while smoke is off, so turning smoke back on keeps the same
			// rhythm.
			if (createSmoke) addSmoke()
		}
	}

	private fun addSmoke() {
		// Each puff is taken from the world's object pool and set from the rocket's position and
		// direction at this moment.
		val rocketSmoke = world.objectPool.getObject(RocketSmoke::class)
		val interpolatedPosition = raycastShell.interpolatedPosition
		val flightDirection = raycastShell.flightDirection
		rocketSmoke.init(interpolatedPosition, flightDirection, sfxData.rocketSmoke)
		world.addGraphicEffect(rocketSmoke)
	}

	private companion object {
		private const val SMOKE_INTERVAL = 16
	}
}
