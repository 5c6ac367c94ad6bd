/*
 * Has an empty body; DiscountForUpgradeModelBase supplies everything this model does.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.upgradeable.discount.DiscountForUpgradeModelBase

class DiscountForUpgradeModel : DiscountForUpgradeModelBase()
