/*
 * Uses CardGoodsModelBase as it stands, overriding and adding no members.
 */
package tanks.client.lobby.models.shop.goods

import projects.tanks.multiplatform.panel.model.shop.goods.CardGoodsModelBase

class CardGoodsModel : CardGoodsModelBase()
