/*
 * Main-screen banner state: the banner currently displayed plus all queued banners.
 */
package tanks.client.lobby.redux.banners

data class BannerOnMainScreenState(val bannerForDisplay: Banner? = null,
                                   val banners: List<Banner> = listOf())
