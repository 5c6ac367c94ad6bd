/*
 * Shows the first-purchase bonus banner that points the player to coins in the shop. The get
 * button opens the coins shop category, sends a statistics event naming that category, and then
 * closes the banner. Both buttons close through the same path. That path marks the coin banner as
 * shown before hiding the dialog, so dismissing it and accepting it are recorded the same way.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.metrics.StatisticsSender
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class FirstCoinPurchaseBanner : ConnectedFragment<NoState>({ _, _ -> NoState }) {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.first_coin_purchase_banner, container, false)
    view.findViewById<View>(R.id.dialog_close_button).setOnClickListener { close() }
    view.findViewById<View>(R.id.get_button).setOnClickListener {
      val category = ShopCategoryEnum.COINS
      store.dispatch(NavigationActions.GoTo(
          NavigationRoot.Shop(category)
      ))
      // The event carries one parameter, "category", whose value is the enum's toString() for
      // COINS.
      StatisticsSender.sendEvent("first_purchase_bonus_banner_get_button_clicked", "category", category.toString())
      close()
    }

    return view
  }

  private fun close() {
    // This is dispatched before the dialog is hidden, on both the close path and the get path, so
    // the banner counts as seen either way.
    store.dispatch(FirstPurchaseBonusActions.CoinBannerShowed)
    store.dispatch(DialogActions.Hide)
  }

  override fun onChange(state: NoState, oldState: NoState?) {}
}
