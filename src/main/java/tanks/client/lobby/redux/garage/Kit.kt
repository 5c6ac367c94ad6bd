/*
 * A bundle of garage items sold together under one discount percentage.
 */
package tanks.client.lobby.redux.garage

data class Kit(
        val discountInPercent: Int,
        val items: List<KitItem>
)
