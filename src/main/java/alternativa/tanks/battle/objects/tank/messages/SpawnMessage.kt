/*
 * Entity message with a tank's spawn data: position and orientation vectors, health, incarnation
 * id and battle team.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class SpawnMessage(
        val position: Vector3,
        val orientation: Vector3,
        val health: Short,
        val incarnationId: Short,
        val team: BattleTeam
) : EntityMessage
