/*
 * Applies turret state received for a remote tank to its Turret component, and stops the turret's
 * rotation when the tank leaves battle.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class RemoteTurretStateUpdater : EntityComponent() {
    private lateinit var turret: Turret

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)
        entity.on(UpdateTurretState::class, 0, false, ::updateState)
        entity.on(RemoveFromBattleMessage::class, 0, false) { turret.stopRotation() }
    }

    private fun updateState(m: UpdateTurretState) {
        val turretState = m.turretState
        // The absolute direction is applied only in direction-control mode, while the control
        // state is set for every message.
        if (turretState.controlType == TurretControlType.ROTATION_DIRECTION) {
            turret.setRemoteDirection(turretState.direction)
        }
        turret.setControlState(turretState.controlType, turretState.controlInput, turretState.rotationSpeedNumber.toInt())
    }
}
