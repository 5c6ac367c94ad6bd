/*
 * ShopAction holding one token; as a plain class, instances compare by identity.
 */
package tanks.client.lobby.redux.shop

class ConsumeSuccess(val token: String) : ShopAction
