/*
 * Installs the freeze weapon components that come from freezeCC and sfxData when the config is
 * invoked on an entity as a function. It adds the weapon and stream lifecycle components, the
 * stream graphic effect, the shooting sound and the turret rotation calculator, in that order. The
 * effect's shape mixes values from freezeCC with the fixed plume sizes from FreezeEffectsParams.
 */
package alternativa.tanks.battle.weapons.types.freeze

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponEffects
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponSound
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PARTICLE_END_SIZE
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PARTICLE_MUZZLE_OFFSET
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PARTICLE_MUZZLE_RANDOM_OFFSET
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PARTICLE_START_SIZE
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PLANE_LENGTH
import alternativa.tanks.battle.weapons.types.freeze.FreezeEffectsParams.PLANE_WIDTH
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC

class CommonFreezeConfig(private val freezeCC: FreezeCC, private val sfxData: StreamWeaponSFXData) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class)
        entity.createComponent(StreamWeaponLifecycle::class)

        // The arguments are positional floats, so their order must match EffectParams: plane
        // width, plane length, particle start size, particle end size, muzzle offset, then the
        // muzzle random offset. Swapping any two of them still compiles.
        val params = StreamWeaponGraphicEffect.EffectParams(
                PLANE_WIDTH,
                PLANE_LENGTH,
                PARTICLE_START_SIZE,
                PARTICLE_END_SIZE,
                PARTICLE_MUZZLE_OFFSET,
                PARTICLE_MUZZLE_RANDOM_OFFSET
        )
        entity.createComponent(StreamWeaponEffects::class) {
            // The effect takes the range and cone angle of the damage area from freezeCC, so
            // changing those values there also changes the visuals.
            init(freezeCC.damageAreaRange, freezeCC.damageAreaConeAngle, sfxData, params)
        }
        entity.createComponent(StreamWeaponSound::class) {
            // The sound component receives only the shooting sound out of sfxData.
            init(sfxData.shootingSound)
        }
        entity.createComponent(RotatingTurretParamsCalculator::class)
    }
}
