/*
 * Registers ItemPropertiesModelBase unchanged, without overrides, fields or extra members.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesModelBase

class ItemPropertiesModel : ItemPropertiesModelBase()
