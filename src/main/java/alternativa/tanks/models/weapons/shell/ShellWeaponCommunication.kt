/*
 * Declares the outgoing shell-weapon calls: a plain shot, a shot aimed at a target with a point in
 * that target's local space, a dummy shot without shot id or direction, and a hit report with
 * shell states.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity

/**
 * Передаёт сообщения от пушки на сервер.
 */
interface ShellWeaponCommunication {

    fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3)

    fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3)

    fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte)

    /**
     * The target defaults to null, so a hit can be reported without a struck entity.
     */
    fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity? = null)
}
