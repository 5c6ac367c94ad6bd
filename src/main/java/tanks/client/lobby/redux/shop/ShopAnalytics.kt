/*
 * Two payment flags, both false by default, kept immutable so changes are made with copy().
 */
package tanks.client.lobby.redux.shop

data class ShopAnalytics(
        val paymentWasInitiated: Boolean = false, val paymentWasProcessed: Boolean = false)
