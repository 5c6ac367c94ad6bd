/*
 * Builds a small State from the Redux store that decides which lobby banner to show, and hosts
 * that banner as a child fragment in a container. The lambda passed to ConnectedFragment derives
 * State from the store; onChange then reacts to it. Depending on that State, onChange opens the
 * event box dialog, asks the store for the next banner, or places the current banner's fragment.
 * When the banner leaves state, the previous one is reported as shown and the view is hidden
 * again.
 */
package tanks.client.html5.mobile.lobby.components.banners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.KitFullFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.MediumTimePackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.PremiumFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.ProgressPackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.StarterPackFragment
import tanks.client.html5.mobile.lobby.components.quests.challenge.BattlePassInfoFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class BannersFragment : ConnectedFragment<BannersFragment.State>(
    { store: Store<TOState>, _ ->
        val screen = store.state.screen
        // Banners are only shown on the lobby home screen when nothing else occupies the user
        val canShow = screen.current == NavigationRoot.Lobby.Home &&
            store.state.dialogState.current == DialogType.NONE && store.state.eula.alreadyAccepted &&
            !store.state.lobbyTutorialState.isTutorialInProgress && store.state.cardSpecialOffer.currentItemId == null
        /**
         * True only while the event box banner is not yet flagged as shown and at least one
         * EVENT_BOX container is for sale. showEventBoxesBanner dispatches EventBoxBannerShowed,
         * which is meant to make this a one-time trigger.
         */
        val needShowEventBoxes = !store.state.lootBoxes.eventBoxBannerShowed &&
            store.state.lootBoxes.lootBoxes.any { (_, box) ->
                box.type == ContainerTypeEnum.EVENT_BOX && box.isNowForSale
            }
        State(
            banner = store.state.bannerOnMainScreenState.bannerForDisplay,
            isSpecialOffersLoaded = store.state.specialOffers.isSpecialOffersLoaded,
            canShowBanner = canShow,
            needToShowEventBoxesBanner = needShowEventBoxes
        )
    }
) {

    private val bannerContainer: FrameLayout by lazyView(R.id.banner_container)

    data class State(
        val banner: Banner?,
        val isSpecialOffersLoaded: Boolean,
        val canShowBanner: Boolean,
        val needToShowEventBoxesBanner: Boolean
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root starts hidden so an empty container never appears. addBanner reveals it only
        // after a banner fragment has been placed.
        return inflater.inflate(R.layout.banners_fragment, container, false).apply {
            nonDisplay()
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // This check runs before canShowBanner is tested, so a banner that drops out of state is
        // hidden even while a dialog or tutorial blocks new banners. On the first call oldState is
        // null, so nothing is reported and the view is only hidden and cleared.
        if (state.banner == null) {
            removeBanner(oldState?.banner)
        }
        if (state.canShowBanner) {
            // The order of the branches sets priority: the event box dialog comes before regular
            // banners. While special offers are not loaded, neither banner branch runs.
            when {
                state.needToShowEventBoxesBanner -> {
                    showEventBoxesBanner()
                }
                state.isSpecialOffersLoaded && state.banner == null -> {
                    store.dispatch(BannersActions.ShowNextBanner())
                }
                // This branch runs on every onChange that meets these conditions, not only when
                // the banner itself changes.
                state.isSpecialOffersLoaded && state.banner != null -> {
                    addBanner(state.banner)
                }
            }
        }
    }

    private fun showEventBoxesBanner() {
        store.dispatch(DialogActions.Show(DialogType.EVENT_BOX))
        store.dispatch(ContainerActions.EventBoxBannerShowed)
    }

    private fun addBanner(banner: Banner) {
        // Any banner type not listed here yields null. In that case the container is left as it
        // was and the view stays in whatever visibility it had.
        val fragment: Fragment? = when (banner.type) {
            AndroidBannerType.BEGINNER_QUEST -> BeginnerQuestBannerFragment()
            AndroidBannerType.BATTLE_PASS -> BattlePassInfoFragment(true)
            AndroidBannerType.BEGINNER_STARTER_PACK -> StarterPackFragment(true)
            AndroidBannerType.PREMIUM_SPECIAL_OFFER -> PremiumFragment(true)
            AndroidBannerType.MEDIUM_TIME_PACK -> MediumTimePackFragment(true)
            AndroidBannerType.PROGRESS_OFFER -> ProgressPackFragment(true)
            AndroidBannerType.KIT_FULL_OFFER -> KitFullFragment(true)
            else -> null
        }
        fragment?.let {
            replace(bannerContainer, it)
            view?.show()
        }
    }

    // The old banner's type is reported before the view is hidden and its child views are removed.
    // A null banner skips the report but still clears the container.
    private fun removeBanner(banner: Banner?) {
        banner?.let {
            store.dispatch(BannersActions.BannerWasShown(it.type))
        }
        view?.nonDisplay()
        bannerContainer.removeAllViews()
    }
}
