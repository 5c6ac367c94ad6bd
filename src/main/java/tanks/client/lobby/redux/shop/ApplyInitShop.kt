/*
 * A shop action that carries no data, declared as a single shared object.
 */
package tanks.client.lobby.redux.shop

object ApplyInitShop : ShopAction
