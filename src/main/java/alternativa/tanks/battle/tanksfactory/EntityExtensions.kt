/*
 * Lets an UpgradeParamsEntity be indexed by ItemProperty by passing the property's name and the
 * upgrade level (default 0.0) to its string-keyed get.
 */
package alternativa.tanks.battle.tanksfactory

import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

operator fun UpgradeParamsEntity.get(property: ItemProperty, upgradeLevel: Float = 0.0f): Float {
	return get(property.name, upgradeLevel)
}
