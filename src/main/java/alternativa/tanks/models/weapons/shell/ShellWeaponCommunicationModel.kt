/*
 * Links the shell weapon with the server in both directions. The tryTo methods pass local shots
 * and hits to the server stub. The shoot, shootDummy and shootWithTarget methods receive server
 * shots and re-raise them as ShellWeaponListener or TargetShellWeaponListener events on the
 * current object. Before sending, entities are turned into TargetPosition values through
 * BattleUtils.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellWeaponCommunicationModelBase

class ShellWeaponCommunicationModel: ShellWeaponCommunicationModelBase(), ShellWeaponCommunication {

    override fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {
        server.tryToShoot(clientTime, barrelIndex, shotId, direction)
    }

    override fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3) {
        // Only the target entity is converted to a TargetPosition; localTargetPoint is passed on
        // unchanged.
        server.tryToShootWithTarget(clientTime, barrelIndex, shotId, direction, BattleUtils.getTargetPosition(target), localTargetPoint)
    }

    override fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {
        server.tryToDummyShoot(clientTime, barrelIndex)
    }

    override fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity?) {
        // A miss sends an empty target list, and a hit on an entity sends a one-element list with
        // its position. Only the control states of the shell are sent.
        val hit = ShellHit(shotId, states.getControlStates(), if (target == null) emptyList() else listOf(BattleUtils.getTargetPosition(target)))
        server.tryToHit(clientTime, hit)
    }

    override fun shoot(barrelIndex: Byte, shotId: Int, direction: Vector3) {
        Model.currentObject.event(ShellWeaponListener::class).onShot(barrelIndex, shotId, direction)
    }

    override fun shootDummy(barrelIndex: Byte) {
        Model.currentObject.event(ShellWeaponListener::class).onDummyShot(barrelIndex)
    }

    override fun shootWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, target: TargetPosition, localTargetPoint: Vector3) {
        // The listener gets only the target's id, not the whole TargetPosition.
        Model.currentObject.event(TargetShellWeaponListener::class).onShotWithTarget(barrelIndex, shotId, direction, target.target.id, localTargetPoint)
    }
}
