/*
 * Message that announces a tank's movement, carrying the tank, its previous position and an
 * optional state command.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.types.TankState

class TankMovedMessage(
        var tank: BattleEntity? = null,
        val prevPosition: Vector3 = Vector3(),
        var command: TankState? = null,
) : EntityMessage {
    /**
     * Refills this instance so that one message object can be reused. prevPosition is a val, so it
     * is set through init instead of being reassigned.
     */
    operator fun invoke(tank: BattleEntity?, prevPosition: Vector3, command: TankState?): TankMovedMessage {
        this.tank = tank
        this.prevPosition.init(prevPosition)
        this.command = command
        return this
    }
}
