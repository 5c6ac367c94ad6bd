/*
 * Binds DiscountModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.discount.DiscountModelBase

class DiscountModel : DiscountModelBase()
