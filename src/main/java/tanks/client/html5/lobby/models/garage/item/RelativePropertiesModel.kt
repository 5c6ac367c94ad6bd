/*
 * Adds nothing to RelativePropertiesModelBase; all members are inherited as they are.
 */
package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesModelBase

class RelativePropertiesModel : RelativePropertiesModelBase()
