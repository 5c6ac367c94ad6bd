/*
 * Immutable description of one special offer: its pricing, ordering, cooldown and timing, plus
 * optional display assets.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.lobby.redux.banners.Banner

/**
 * endTime, banner and buttonIcon are nullable, so consumers must handle offers with no end time or
 * artwork.
 */
data class SpecialOffer(
    val bannerType: AndroidBannerType,
    val itemId: Long,
    val order: Int,
    val cooldownTimeInHours: Int,
    val endTime: Long?,
    val oldPrice: Double,
    val price: Double,
    val saleInPercent: Int,
    val banner: Banner?,
    val buttonIcon: ImageResource?
)
