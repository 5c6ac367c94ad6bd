/*
 * Per-zone record holding the zone's game object and a Vector3 for each battle entity.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

class LocalZoneData(
        val zoneObject: IGameObject
) {
    val tankMoves = HashMap<BattleEntity, Vector3>()
}
