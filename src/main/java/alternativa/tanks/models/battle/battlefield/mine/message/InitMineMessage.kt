/*
 * Entity message with what a mine needs to start: its position, mine id, user id and initial
 * state.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.battle.battlefield.mine.MineState

class InitMineMessage(val position: Vector3, val mineId: Long, val userId: Long, val state: MineState) : EntityMessage
