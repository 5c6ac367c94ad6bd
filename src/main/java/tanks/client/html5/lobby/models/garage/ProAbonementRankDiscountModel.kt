/*
 * Adds nothing of its own; all behaviour comes from ProAbonementRankDiscountModelBase as
 * inherited.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountModelBase

class ProAbonementRankDiscountModel : ProAbonementRankDiscountModelBase()
