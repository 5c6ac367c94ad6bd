/*
 * Adds no members; all behaviour is inherited from PremiumItemModelBase as is.
 */
package tanks.client.html5.lobby.models.other.premium

import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemModelBase

class PremiumItemModel : PremiumItemModelBase()
