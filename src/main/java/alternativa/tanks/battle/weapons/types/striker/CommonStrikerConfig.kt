/*
 * Sets up the Striker components that do not depend on targeting or firing input. The class is a
 * (BattleEntity) -> Unit, so callers apply it to an entity like a lambda. Weapon data, launcher
 * config, sound data and the rocket mesh are given at construction, and one invoke spreads them
 * across seven components. The optional rocket hook is handed to the rocket factory untouched.
 */
package alternativa.tanks.battle.weapons.types.striker

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketFactory
import alternativa.tanks.battle.weapons.types.striker.components.StrikerShotSoundEffects
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

/**
 * All inputs are private vals and invoke changes none of them. additionalRocketConfig defaults to
 * null and is forwarded as is.
 */
class CommonStrikerConfig(
    private val weaponCommonData: WeaponCommonData,
    private val rocketLauncherCC: RocketLauncherCC,
    private val rocketLauncherSfxData: RocketLauncherSfxData,
    private val rocketMesh: Mesh,
    private val additionalRocketConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

    /**
     * Creates the same seven components on every call, in this fixed order.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        // Only impactForce is taken from the common data. The launcher config, sfx data and mesh
        // are passed whole, and the named additionalShellConfig parameter receives the rocket
        // hook.
        entity.createComponent<StrikerRocketFactory> {
            init(
                weaponCommonData.impactForce,
                rocketLauncherCC,
                rocketLauncherSfxData,
                rocketMesh,
                additionalShellConfig = additionalRocketConfig
            )
        }
        // Recoil uses recoilForce from the same common data that supplied impactForce.
        entity.createComponent<WeaponRecoilEffectComponent> {
            init(weaponCommonData.recoilForce)
        }
        entity.createComponent<StrikerShotSoundEffects> {
            init(rocketLauncherSfxData.shotSounds)
        }
        // All three aiming sounds come from one sfx object, in the order aiming, aiming complete
        // and target lost.
        entity.createComponent<AimingSoundEffectsComponent> {
            init(rocketLauncherSfxData.aimingSound, rocketLauncherSfxData.aimingCompleteSound, rocketLauncherSfxData.targetLostSound)
        }
        // The literal 1 is the only argument here and is not drawn from any constructor input.
        entity.createComponent<ShotDustEffectComponent> {
            init(1)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
    }
}
