/*
 * Item partner data; ItemForPartnerLoaded checks both fields to decide whether to remove the item
 * from the market.
 */
package tanks.client.lobby.redux.partners

data class ItemForPartner(val availableForNonPartnerUsers: Boolean, val partnerId: String)
