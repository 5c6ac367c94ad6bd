/*
 * Sets up the parts of a Firebird weapon entity that do not depend on who controls it: two
 * lifecycle components, a stream graphic-effect component, a shooting-sound component and a
 * rotating-turret calculator. Range and cone angle come from the FlameThrowerCC, and flame sizes
 * come from FlamethrowerEffectsParams. The same StreamWeaponSFXData feeds both the effects and the
 * sound.
 */
package alternativa.tanks.battle.weapons.types.firebird

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponEffects
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponSound
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC

/**
 * Because it implements (BattleEntity) -> Unit, an instance is applied by calling it with the
 * entity, like any other setup function.
 */
class CommonFirebirdConfig(
        private val flameThrowerCC: FlameThrowerCC,
        private val sfxData: StreamWeaponSFXData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // Lifecycle
        entity.createComponent(WeaponLifecycle::class, {})
        // Both lifecycle components get empty configuration blocks, so none of the constructor
        // data reaches them.
        entity.createComponent(StreamWeaponLifecycle::class, {})
        // Graphic effects.
        val effectParams = StreamWeaponGraphicEffect.EffectParams(
                muzzlePlaneWidth = FlamethrowerEffectsParams.PLANE_WIDTH,
                muzzlePlaneLength = FlamethrowerEffectsParams.PLANE_LENGTH,
                particleStartSize = FlamethrowerEffectsParams.PARTICLE_START_SIZE,
                particleEndSize = FlamethrowerEffectsParams.PARTICLE_END_SIZE,
                particleMuzzleOffset = FlamethrowerEffectsParams.FLAME_MUZZLE_OFFSET,
                particleMuzzleRandomOffset = FlamethrowerEffectsParams.FLAME_MUZZLE_RANDOM_OFFSET
        )
        // Range and cone angle come from flameThrowerCC; the plane and particle sizes are the
        // fixed values gathered into effectParams just above.
        entity.createComponent(StreamWeaponEffects::class, {
            // The block runs with the new component as receiver, so the constructor's sfxData is
            // named through this@CommonFirebirdConfig to refer to it clearly.
            init(
                    range = flameThrowerCC.range,
                    coneAngle = flameThrowerCC.coneAngle,
                    sfxData = this@CommonFirebirdConfig.sfxData,
                    effectParams = effectParams
            )
        })
        // Sound
        entity.createComponent(StreamWeaponSound::class, {
            // The sound component gets only the shooting sound out of the shared sfxData.
            init(this@CommonFirebirdConfig.sfxData.shootingSound)
        })
        // Added with no configuration, so nothing from this config sets its values.
        entity.createComponent(RotatingTurretParamsCalculator::class, {})
    }
}
