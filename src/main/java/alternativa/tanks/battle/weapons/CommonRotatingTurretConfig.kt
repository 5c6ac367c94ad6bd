/*
 * Sets up a battle entity as a rotating turret when invoked as a function on that entity. It
 * creates components in a fixed sequence: the turret descriptor, the turret rotation state, a
 * direction-controller locker, the mount movement sound and the turret collision geometry. Every
 * value used comes from the constructor arguments.
 */
package alternativa.tanks.battle.weapons

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.weapons.components.TurretCollisionGeometryComponent
import alternativa.tanks.battle.weapons.components.WeaponDirectionControllerLocker
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData

class CommonRotatingTurretConfig(private val turretDescriptor: TurretDescriptor, private val weaponCommonData: WeaponCommonData, private val rotationSound: AudioData) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(TurretDescriptorComponent::class) { init(turretDescriptor) }
        // Turret rotation limits come from the shared weapon data, not from the descriptor.
        entity.createComponent(Turret::class) { init(weaponCommonData.turretRotationAcceleration, weaponCommonData.maxTurretRotationSpeed) }
        entity.createComponent<WeaponDirectionControllerLocker>()
        entity.createComponent(WeaponMountMoveSound::class) {
            init(0.2f, rotationSound)
        }
        entity.createComponent<TurretCollisionGeometryComponent>()
    }
}
