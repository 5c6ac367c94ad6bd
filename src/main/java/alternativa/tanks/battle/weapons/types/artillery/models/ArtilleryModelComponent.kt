/*
 * Turns artillery entity messages into calls on the weapon object's communication adapters, each
 * stamped with the world's current physics time. A charge-start message begins charging and a shot
 * message finishes it. A shell-creation message fires a shell with its id along the barrel's
 * current direction, and a dummy shot fires without a shell id. init must supply the weapon object
 * before any handled message arrives, because weaponObject is lateinit.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication

class ArtilleryModelComponent : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        // GunParamsCalculator must already be attached to the entity when this runs, or the lookup
        // fails.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        entity.on(StartChargeMessage::class, 0, false) {
            weaponObject.adapt(WeaponChargingCommunication::class).startCharging(world.physicsTime)
        }

        entity.on(ShotMessage::class, 0, false) {
            // Charging ends when the shot is made, so the shot message marks the end of charging.
            weaponObject.adapt(WeaponChargingCommunication::class).finishCharging(world.physicsTime)
        }

        entity.on(CreateArtilleryShellMessage::class, 0, false) { shellMessage ->
            val params = gunParamsCalculator.getBarrelParams()
            weaponObject.adapt(ShellWeaponCommunication::class).tryToShoot(world.physicsTime, 0, shellMessage.shellId, params.direction)
        }

        entity.on(DummyShotMessage::class, 0, false) {
            weaponObject.adapt(ShellWeaponCommunication::class).tryToDummyShoot(world.physicsTime, 0)
        }
    }
}
