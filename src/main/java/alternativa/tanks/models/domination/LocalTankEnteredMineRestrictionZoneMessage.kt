/*
 * Sent to the possessed tank when it comes within a point's mine-restriction radius.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LocalTankEnteredMineRestrictionZoneMessage(val pointId: Int, val tankEntity: BattleEntity): EntityMessage
