/*
 * Shop action that carries an on or off flag for the location check.
 */
package tanks.client.lobby.redux.shop

class InitLocationCheck(val enabled: Boolean) : ShopAction
