/*
 * Ties the weapon direction controller's DISABLED lock to the tank state and its STUNNED lock to
 * stun effects, using separate lock bits so each cause is locked and unlocked on its own.
 * startComponent locks DISABLED, so aiming stays locked until a SEMI_ACTIVE or ACTIVE state
 * message arrives.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.WeaponDirectionController
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

class WeaponDirectionControllerLocker : EntityComponent() {
    private lateinit var weaponDirectionController: WeaponDirectionController

    override fun initComponent() {
        weaponDirectionController = entity.getComponent(WeaponDirectionController::class)
        entity.on(ClientTankStateMessage::class) {
            onClientTankState(it)
        }
        entity.on(EnableStunEffect::class) {
            weaponDirectionController.lock(TankControlLockBits.STUNNED)
        }
        entity.on(DisableStunEffect::class) {
            weaponDirectionController.unlock(TankControlLockBits.STUNNED)
        }
    }

    override fun startComponent() {
        weaponDirectionController.lock(TankControlLockBits.DISABLED)
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        // Only SEMI_ACTIVE and ACTIVE release the DISABLED bit. Any other state re-locks it, for
        // example when the tank leaves ACTIVE for a non-active state.
        if (m.state == ClientTankState.SEMI_ACTIVE || m.state == ClientTankState.ACTIVE) {
            weaponDirectionController.unlock(TankControlLockBits.DISABLED)
        } else {
            weaponDirectionController.lock(TankControlLockBits.DISABLED)
        }
    }
}
