/*
 * Collects the bodies a stream weapon would hit, so they can be highlighted, by asking the
 * shooting module's targeting system with the current barrel geometry. initComponent must run
 * first, because it fetches the shooting module and the tank body that getTargets needs. The
 * distance and hit-position lists are only scratch output for that query.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.physics.TankBody

class StreamWeaponTargetHighlightingComponent : AbstractTargetHighlightComponent() {

	companion object {

		private const val FIRE_ORIGIN_OFFSET_COEFF: Float = 0.3f
	}

	private lateinit var streamWeaponShootingModule: StreamWeaponShootingModule
	private lateinit var tankBody: TankBody

	private val targetDistances: MutableList<Float> = ArrayList()
	private val targetHitPositions: MutableList<Vector3> = ArrayList()

	override fun initComponent() {
		super.initComponent()

		streamWeaponShootingModule = entity.getComponent(StreamWeaponShootingModule::class)
		tankBody = entity.getComponent(TankBodyComponent::class).tankBody
	}

	override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
		val barrelParams = gunParamsCalculator.getBarrelParams()
		// distanceOrigin is an out-parameter, set to the barrel origin before targeting runs.
		distanceOrigin.init(barrelParams.barrelOrigin)
		val targetingSystem = streamWeaponShootingModule.targetingSystem

		targetingSystem.getTargets(tankBody.body,
				barrelParams.barrelLength,
				FIRE_ORIGIN_OFFSET_COEFF,
				barrelParams.barrelOrigin,
				barrelParams.direction,
				barrelParams.elevationAxis,
				bodies,
				targetDistances,
				targetHitPositions)

		// Both scratch lists are emptied after every call, so only the bodies list carries results
		// back.
		targetDistances.clear()
		targetHitPositions.clear()
	}
}
