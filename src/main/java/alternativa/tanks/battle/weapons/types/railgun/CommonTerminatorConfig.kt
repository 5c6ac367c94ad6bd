/*
 * Builds the Terminator weapon on a battle entity by attaching components, each set up from data
 * given to the constructor. The primary side takes the railgun path: charge effects, shot effects
 * and a hit impact applier. The secondary side fires rockets through StrikerRocketFactory and adds
 * aiming sounds and opening and closing effects. Sounds are passed as lambdas, so each one is
 * created from the entity's world audio only when a component calls it.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketFactory
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorPrimaryChargeEffects
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorPrimaryShotEffects
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorRecoilComponent
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorSecondaryEffects
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import alternativa.tanks.models.weapon.terminator.sfx.TerminatorSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC

/**
 * Implements (BattleEntity) -> Unit so an instance can be passed where an entity setup function is
 * expected. Its fields are read-only, so every entity it configures gets the same data objects,
 * including the same rocketMesh.
 */
class CommonTerminatorConfig(
	private val weaponCommonData: WeaponCommonData,
	private val terminatorCC: TerminatorCC,
	private val terminatorSfxData: TerminatorSfxData,
	private val railgunSfxData: RailgunSFXData,
	private val rocketLauncherSfxData: RocketLauncherSfxData,
	private val additionalRocketConfig: (BattleEntity.() -> Unit)? = null,
	private val rocketMesh: Mesh
) : (BattleEntity) -> Unit {

	override fun invoke(entity: BattleEntity) {
		entity.run {
			createComponent(WeaponLifecycle::class) {}
			createComponent(TerminatorRecoilComponent::class) {
				// Recoil combines the common recoilForce with the secondary kickback from
				// terminatorCC.
				init(weaponCommonData.recoilForce, terminatorCC.secondaryKickback)
			}
			createComponent(ShotDustEffectComponent::class) {
				init(7)
			}
			createComponent(RailgunHitImpactApplier::class) {
				// The primary hit impulse uses the common impactForce together with the primary
				// weakeningCoeff.
				init(weaponCommonData.impactForce, terminatorCC.primaryCC.weakeningCoeff)
			}
			createComponent(ExplosionMarkComponent::class) {
				init(railgunSfxData.hitMarkMaterial, 50f)
			}
			createComponent(TerminatorSecondaryEffects::class) {
				// Each lambda makes a new 3D sound on every call, not once here.
				init(
					{ world.audio.createSound3D(terminatorSfxData.servoSound) },
					{ world.audio.createSound3D(terminatorSfxData.openedSound) },
					{ world.audio.createSound3D(terminatorSfxData.closedSound) }
				)
			}
			createComponent(TerminatorPrimaryShotEffects::class) {
				init(railgunSfxData)
			}
			createComponent(TerminatorPrimaryChargeEffects::class) {
				// The charging time is passed in milliseconds, as given by chargingTimeMsec.
				init(
					railgunSfxData.registry,
					terminatorCC.primaryCC.chargingTimeMsec,
					railgunSfxData,
					{ world.audio.createSound3D(railgunSfxData.sound) })
			}
			// Rockets reuse the same impactForce as primary hits. additionalRocketConfig is
			// forwarded even when it is null.
			createComponent(StrikerRocketFactory::class) {
				init(
					weaponCommonData.impactForce,
					terminatorCC.secondaryCC,
					rocketLauncherSfxData,
					rocketMesh,
					additionalRocketConfig
				)
			}
			createComponent(AimingSoundEffectsComponent::class) {
				init(
					rocketLauncherSfxData.aimingSound,
					rocketLauncherSfxData.aimingCompleteSound,
					rocketLauncherSfxData.targetLostSound
				)
			}
			// Empty blocks attach these components with their default state.
			createComponent(RotatingTurretParamsCalculator::class) {}
		}
	}
}
