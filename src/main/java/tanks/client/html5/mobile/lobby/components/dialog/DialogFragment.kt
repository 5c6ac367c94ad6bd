/*
 * Shows whichever dialog the store currently names by placing a matching child fragment in the
 * R.id.dialog container. The constructor lambda reduces the whole store state to the current
 * dialog type. onChange then either clears the container or swaps in a fresh fragment for that
 * type. Types that are not listed get StandardDialogFragment.
 */
package tanks.client.html5.mobile.lobby.components.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.announcement.AnnouncementFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.EventBoxesBanner
import tanks.client.html5.mobile.lobby.components.battleresult.IncreasedVideoRewardDialog
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.FirstCoinPurchaseBanner
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.KitFullFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.MediumTimePackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.PremiumFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.ProgressPackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.PurchaseOfUpgradesOfferCloseWarningFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.PurchaseOfUpgradesOfferFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.StarterPackFragment
import tanks.client.html5.mobile.lobby.components.cardspecialoffer.CardSpecialOfferFragment
import tanks.client.html5.mobile.lobby.components.moneybox.MoneyBoxOpenDialog
import tanks.client.html5.mobile.lobby.components.quests.challenge.BattlePassInfoFragment
import tanks.client.html5.mobile.lobby.components.quests.challenge.ChallengeHelpFragment
import tanks.client.html5.mobile.lobby.components.shop.PurchaseShopCardConfirmationFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogType

/**
 * The selector reads only dialogState.current and ignores its second argument, so the state this
 * fragment receives carries nothing but the dialog type.
 */
class DialogFragment : ConnectedFragment<DialogFragment.State>(
        { store, _ ->
            State(
                    store.state.dialogState.current
            )
        }
) {

    // As a data class, two states with the same dialog type compare equal.
    data class State(val dialogType: DialogType) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.custom_dialog_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        // The early return matters: without it NONE would fall through to the else branch below
        // and show a StandardDialogFragment instead of clearing the dialog.
        if (state.dialogType == DialogType.NONE) {
            // If the container is already empty, findFragmentById returns null and nothing is
            // removed.
            childFragmentManager.findFragmentById(R.id.dialog)?.also {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
            return
        }

        // A new fragment instance is built on each non-NONE change. The two money box types share
        // one class and differ only in the MoneyBoxTypeEnum passed in. Any type not matched here,
        // for example APP_RATING, falls to StandardDialogFragment.
        val fragment: Fragment = when (state.dialogType) {
            DialogType.CHALLENGE_HELP -> ChallengeHelpFragment()
            DialogType.BATTLEPASS_INFO -> BattlePassInfoFragment()
            DialogType.SO_STARTER_PACK -> StarterPackFragment()
            DialogType.SO_PREMIUM_PACK -> PremiumFragment()
            DialogType.SO_MEDIUM_TIME_PACK -> MediumTimePackFragment()
            DialogType.SO_KIT_FULL -> KitFullFragment()
            DialogType.SO_PROGRESS -> ProgressPackFragment()
            DialogType.SO_PURCHASE_OF_UPGRADES -> PurchaseOfUpgradesOfferFragment()
            DialogType.SO_PURCHASE_OF_UPGRADES_CLOSE_WARNING -> PurchaseOfUpgradesOfferCloseWarningFragment()
            DialogType.PURCHASE_SHOP_CARD_CONFIRMATION -> PurchaseShopCardConfirmationFragment()
            DialogType.ANNOUNCEMENT -> AnnouncementFragment()
            DialogType.CARD_SPECIAL_OFFER -> CardSpecialOfferFragment()
            DialogType.EVENT_BOX -> EventBoxesBanner()
            DialogType.FIRST_COIN_PURCHASE -> FirstCoinPurchaseBanner()
            DialogType.SHOW_CURRENT_MONEYBOX -> MoneyBoxOpenDialog(MoneyBoxTypeEnum.CURRENT)
            DialogType.SHOW_PREVIOUS_MONEYBOX -> MoneyBoxOpenDialog(MoneyBoxTypeEnum.PREVIOUS)
            DialogType.BATTLE_FINISH_INCREASED_VIDEO_REWARD -> IncreasedVideoRewardDialog()
            else -> StandardDialogFragment()
        }

        // replace removes whatever fragment already sits in R.id.dialog, so the container holds
        // one dialog at a time. commit schedules the transaction rather than running it at once.
        childFragmentManager.beginTransaction()
                .replace(R.id.dialog, fragment)
                .commit()
    }
}
