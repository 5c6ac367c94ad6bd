/*
 * Armor entity with two Long fields defaulting to zero and a required lighting entity.
 */
package platform.client.gametypes.entities

data class ArmorCommonEntity(
        val deadTankColoring: Long = 0,
        val deathSound: Long = 0,
        val lightingSFXEntity: LightingSFXEntity
) : GameTypeEntity
