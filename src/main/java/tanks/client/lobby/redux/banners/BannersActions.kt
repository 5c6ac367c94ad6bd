/*
 * Holds the main-screen banner reducer and chooses which queued banner to show. ShowNextBanner
 * filters the state's banners through canShowBanner and dispatches ShowBanner for one of them.
 * Eligibility reads per-type display times from account storage, keyed by AndroidBannerType name.
 * Only BannerWasShown writes those times, so cooldowns start once it is dispatched.
 */
package tanks.client.lobby.redux.banners

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import com.minofen.redux.Action
import com.minofen.redux.Store

import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object BannersActions {

    private const val TIME_BETWEEN_BANNER_DISPLAYS_IN_MIN = 10

    private val localStorage by ServiceDelegate(StorageService::class, null)

    /**
     * RemoveBanner drops only the first equal entry, while AddBanner appends even when an equal
     * banner is already queued.
     */
    fun reduce(action: Any, state: BannerOnMainScreenState): BannerOnMainScreenState = when (action) {
        is AddBanner -> state.copy(banners = state.banners + action.banner)
        is RemoveBanner -> state.copy(banners = state.banners - action.banner)
        is ShowBanner -> state.copy(bannerForDisplay = action.banner)
        is HideBanner -> state.copy(bannerForDisplay = null)
        else -> state
    }

    class ShowNextBanner : Thunk<Unit>({ store: Store<TOState> ->
        store.state.bannerOnMainScreenState.banners.asSequence().filter { canShowBanner(it) }.minByOrNull { it.priority }?.apply {
            store.dispatch(ShowBanner(this))
        }
    })

    internal fun canShowBanner(banner: Banner): Boolean {
        if (isCooldown(banner))
            return false

        // True only once at least ten whole minutes have passed since the latest display of any
        // banner type.
        return !canShowBannerInTime()
    }

    private fun isCooldown(banner: Banner): Boolean {
        val timeOfBannerDisplay = getTimesShowingBanners()[banner.type] ?: 0L
        // A type never shown reads 0, so it is not in cooldown; with a 24-hour cooldown and a
        // display 3 hours ago, 3 < 24 blocks it.
        return System.currentTimeMillis() - timeOfBannerDisplay < TimeUnit.HOURS.toMillis(banner.cooldownTimeInHours.toLong())
    }

    private fun getTimesShowingBanners(): Map<AndroidBannerType, Long> {
        val accountsStorage = localStorage.accountsStorage
        return AndroidBannerType.values().associate { key ->
            key to accountsStorage.getLong(key.name, 0L)
        }
    }

    private fun canShowBannerInTime(): Boolean {
        val lastShowingBanner = getTimesShowingBanners().values.maxOrNull() ?: 0L
        val timeSinceBannerDisplay = System.currentTimeMillis() - lastShowingBanner

        // Minutes are truncated, so 9 min 59 s counts as 9 and still returns true.
        return TimeUnit.MILLISECONDS.toMinutes(timeSinceBannerDisplay) < TIME_BETWEEN_BANNER_DISPLAYS_IN_MIN
    }

    data class AddBanner(val banner: Banner) : Action
    data class RemoveBanner(val banner: Banner) : Action
    data class ShowBanner(val banner: Banner) : Action
    object HideBanner : Action
    data class BannerWasShown(val bannerType: AndroidBannerType) : Thunk<Unit>({ _: Store<TOState> ->
        localStorage.accountsStorage.putLong(bannerType.name, System.currentTimeMillis())
    })
}
