/*
 * Helpers for challenge tiers and banners. They read services resolved through ServiceDelegate.
 */
@file:JvmName("SetTiersKt")

package tanks.client.lobby.redux.quests

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions

private val localeService by ServiceDelegate<LocalizationService>()
private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

fun Tier.name(): String {
    // Reads the tiers in the gateway's store state and finds the first with at least this tier's
    // stars. With tiers at 10, 20 and 30, the 20-star tier gets index 1.
    val index = gateway.store.state.challenges.tiers.indexOfFirst { it.stars >= stars }
    // Numbering is one-based, so index 1 shows as 2. If no tier qualifies, indexOfFirst returns
    // -1, which shows as 0.
    return localeService.getText(R.string.tier_name).format(index + 1)
}

/**
 * Dispatches an AddBanner action for a BATTLE_PASS banner.
 */
internal fun addBannerBattlePass(store: Store<TOState>) =
    store.dispatch(BannersActions.AddBanner(Banner(AndroidBannerType.BATTLE_PASS, 2, 20)))
