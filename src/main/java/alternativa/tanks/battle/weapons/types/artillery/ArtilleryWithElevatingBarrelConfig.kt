/*
 * Sets up an artillery turret with an elevating barrel on a battle entity. Applying the config as
 * a function registers the turret descriptor and collision geometry, then a barrel mount limited
 * to the given elevation range. It also adds a direction-controller locker and a mount movement
 * sound built from the supplied rotation audio.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.weapons.components.TurretCollisionGeometryComponent
import alternativa.tanks.battle.weapons.components.WeaponDirectionControllerLocker
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData

class ArtilleryWithElevatingBarrelConfig(
    private val turretDescriptor: TurretDescriptor,
    private val weaponCommonData: WeaponCommonData,
    private val minElevation: Float,
    private val maxElevation: Float,
    private val defaultElevation: Float,
    private val rotationSound: AudioData
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<TurretDescriptorComponent> {
            init(turretDescriptor)
        }

        entity.createComponent<TurretCollisionGeometryComponent>()

        entity.createComponent<ArtilleryElevatingBarrelMount> {
            // The barrel borrows the turret rotation acceleration and maximum speed from the
            // common weapon data. Elevation is passed as min, max, default in that order, so
            // swapped constructor arguments change the limits without any error.
            init(minElevation, maxElevation, defaultElevation, weaponCommonData.turretRotationAcceleration, weaponCommonData.maxTurretRotationSpeed)
        }

        entity.createComponent<WeaponDirectionControllerLocker>()

        entity.createComponent<WeaponMountMoveSound> {
            init(0.2F, rotationSound)
        }
    }
}
