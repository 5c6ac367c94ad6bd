/*
 * ShopAction holding a country code string; it is not a data class, so equality is identity.
 */
package tanks.client.lobby.redux.shop

class SetShopCountry(val countryCode: String) : ShopAction
