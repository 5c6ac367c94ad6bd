/*
 * Finds highlightable targets for a general weapon by running the entity's TargetingSystem with
 * the next barrel's parameters and copying the body of each target hit into the caller's list. One
 * TargetingResult is kept for all calls and wrapped in use, whose close clears it once the bodies
 * are copied.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.BarreledWeapon
import alternativa.tanks.physics.TankBody

class TargetHighlightingComponent : AbstractTargetHighlightComponent() {

	companion object {

		private const val DEFAULT_BARREL_INDEX: Byte = 0
	}

	private lateinit var tankBody: TankBody
	private lateinit var targetingSystem: TargetingSystem

	private var barreledWeapon: BarreledWeapon? = null

	private val targetingResult = TargetingResult()

	override fun initComponent() {
		super.initComponent()

		tankBody = entity.getComponent(TankBodyComponent::class).tankBody
		targetingSystem = entity.getComponent(TargetingSystem::class)
		barreledWeapon = entity.getComponentOrNull(BarreledWeapon::class)
	}

	override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
		targetingResult.use {
			// Weapons without a BarreledWeapon component fall back to barrel 0.
			val barrelIndex = barreledWeapon?.let {
				it.nextBarrelIndex
			} ?: DEFAULT_BARREL_INDEX

			val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)

			distanceOrigin.init(barrelParams.barrelOrigin)

			targetingSystem.target(barrelParams, targetingResult, true)

			val targetHits = targetingResult.targetHits

			for (i in targetHits.indices) {
				bodies.add(targetHits[i].shape.body)
			}
		}
	}
}
