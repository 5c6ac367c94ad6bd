/*
 * Couples an AndroidBannerType with its display priority and cooldown in hours.
 */
package tanks.client.lobby.redux.banners

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

data class Banner(val type: AndroidBannerType, val priority: Int, val cooldownTimeInHours: Int)
