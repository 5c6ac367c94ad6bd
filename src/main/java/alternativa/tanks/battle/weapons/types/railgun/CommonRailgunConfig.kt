/*
 * Sets up a railgun weapon entity by attaching all its components in one pass when invoked on that
 * entity. Constructor data feeds the components: the common weapon data gives recoil and impact
 * forces, the railgun parameters give the weakening coefficient and charging time, and the effect
 * data gives the charge, shot and hit-mark visuals. Because it implements Function1, an instance
 * can be passed wherever a configuration function taking a BattleEntity is expected.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunChargeEffects
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunShotEffects
import alternativa.tanks.battle.weapons.types.thunder.components.UltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC

class CommonRailgunConfig(
        private val weaponCommonData: WeaponCommonData,
        private val railgunCC: RailgunCC,
        private val sfxData: RailgunSFXData
) : Function1<BattleEntity, Unit> {
    override fun invoke(entity: BattleEntity) {
        // Components are created in this order; those with an empty block take no parameters.
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            init(weaponCommonData.recoilForce)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            init(7)
        }
        entity.createComponent(RailgunHitImpactApplier::class) {
            init(weaponCommonData.impactForce, railgunCC.weakeningCoeff)
        }
        entity.createComponent(RailgunChargeEffects::class) {
            // Charge effects also receive the shared texture registry, read through world inside
            // the init block.
            init(world.effectsTexturesRegistry, railgunCC.chargingTimeMsec, sfxData)
        }
        entity.createComponent(RailgunShotEffects::class) {
            init(sfxData)
        }
        entity.createComponent(ExplosionMarkComponent::class) {
            init(sfxData.hitMarkMaterial, 50f)
        }
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
        entity.createComponent(UltraSkinShotEffectComponent::class) {}
    }
}
