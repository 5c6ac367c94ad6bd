/*
 * Shop action that carries a token id, an item id and a currency for a payment.
 */
package tanks.client.lobby.redux.shop

class MakePayment(val tokenId: String, val itemId: Long, val currency: String) : ShopAction
