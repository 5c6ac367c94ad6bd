/*
 * Provides the string resource ids for the one-star and many-stars shop labels.
 */
package tanks.client.lobby.models.shop.starspackage

import tanks.client.html5.lobby.models.R

fun ONE_STAR_SHOP_LABEL() = R.string.one_star_shop_label

fun MANY_STARS_SHOP_LABEL() = R.string.many_star_shop_label
