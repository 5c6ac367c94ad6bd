/*
 * Attaches the shared set of Shaft weapon components to a battle entity, acting as a function that
 * takes the entity. The constructor values are kept and passed into the init block of each
 * component they configure. Recoil and impact forces come from the common weapon data, sounds and
 * visual effects come from the SFX data, and rotation speed and aimed-hit settings come from
 * ShaftCC. Nine components are created on each call.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimedHitApplier
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftHitEffects
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftMuzzleEffects
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftTurretRotationSpeedController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

/**
 * Creates the common Shaft weapon components.
 */
class CommonShaftConfig(
        private val weaponCommonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val shaftCC: ShaftCC,
        private val shaftSFXData: ShaftSFXData,
        private val isLocal: Boolean
) : (BattleEntity) -> Unit {
    /**
     * Because the class implements (BattleEntity) -> Unit, an instance can be passed wherever an
     * entity setup function of that type is expected.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent<WeaponRecoilEffectComponent> {
            init(weaponCommonData.recoilForce)
        }
        entity.createComponent<ShotSoundComponent> {
            // isLocal reaches only the shot sound component and no other component here.
            init(shaftSFXData.shotSound, isLocal)
        }
        entity.createComponent<ShaftMuzzleEffects> {
            init(shaftSFXData)
        }
        entity.createComponent<ShaftHitEffects> {
            init(shaftSFXData)
        }
        entity.createComponent<ShaftTurretRotationSpeedController> {
            init(shaftCC)
        }
        entity.createComponent<TargetHitImpactComponent>{
            // Target hits and aimed hits both take impactForce. Only this component also gets
            // distance weakening, while the aimed applier below gets ShaftCC instead.
            init(weaponCommonData.impactForce, distanceWeakening)
        }
        entity.createComponent<ShaftAimedHitApplier> {
            init(weaponCommonData.impactForce, shaftCC)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
    }

}
