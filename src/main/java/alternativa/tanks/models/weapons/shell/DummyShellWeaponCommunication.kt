/*
 * Provides a ShellWeaponCommunication that does nothing: every method ignores its arguments and
 * sends nothing, so callers can hold a non-null communicator where no server messages should go.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity

open class DummyShellWeaponCommunication: ShellWeaponCommunication {

    override fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {
    }

    override fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3) {
    }

    override fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {
    }

    override fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity?) {
    }

    companion object {
        /**
         * Typed as the interface and shared; the class stays open so a subclass can override only
         * the calls it needs.
         */
        val INSTANCE: ShellWeaponCommunication = DummyShellWeaponCommunication()
    }
}
