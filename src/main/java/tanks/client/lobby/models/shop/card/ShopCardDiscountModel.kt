/*
 * ShopCardDiscountModelBase is used unchanged; this subclass overrides and adds nothing.
 */
package tanks.client.lobby.models.shop.card

import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountModelBase

class ShopCardDiscountModel : ShopCardDiscountModelBase()
