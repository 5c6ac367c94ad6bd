package tanks.client.lobby.redux.shop

/**
 * @param defaultCountry - страна по умолчанию
 */
class CheckLocale(val defaultCountry: String) : ShopAction
