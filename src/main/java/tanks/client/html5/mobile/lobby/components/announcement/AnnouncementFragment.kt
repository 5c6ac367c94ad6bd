/*
 * Shows a lobby announcement dialog built from the Redux store. When the view is created, it fills
 * the title, web content, footer and an optional countdown from the current announcement item. It
 * then redraws the single action button on every state change. When the item names a shop item,
 * the shop is reloaded and a Watch stores that item in announcement state once loading finishes.
 * That state change reaches onChange, which turns the generic buy label into a price. Every action
 * button click hides the dialog, runs the action, then reports the click.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.currentTimeMillis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.android.ui.components.FullScreenChromeClient
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.getMatchmakingMode
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.shop.LoadShop
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.UnLoadShop
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.watch.Watch

/**
 * Picks the item whose id equals currentId and falls back to the first item when none matches, so
 * an unknown id shows the first announcement; an empty items list makes first() throw.
 */
class AnnouncementFragment : ConnectedFragment<AnnouncementFragment.State>({ store, _ ->
    val items = store.state.announcement.items
    val id = store.state.announcement.currentId
    val item = items.firstOrNull { it.id == id } ?: items.first()
    AnnouncementFragment.State(item, store.state.announcement.shopItem)
}) {

    data class State(val announcementItem: AnnouncementItemInfo, val shopItem: ShopItem?) : RState


    // Created only when the item has an end date and asks for a timer in the footer; otherwise it
    // stays null and onDestroy skips it.
    private var progressTimerController: ProgressTimerController? = null

    private val localeService by ServiceDelegate(LocalizationService::class, null)

    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // startLoadShopIfNeed runs first because it resets the shop item in state before any button is
    // drawn from it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.announcemet, container, false)
        view.findViewById<View>(R.id.dialog_close_button).setOnClickListener { store.dispatch(DialogActions.Hide) }

        val item = state.announcementItem
        startLoadShopIfNeed(view, item)
        title(view, item)
        webView(view, item)
        footer(view, item)
        endDate(view, item)
        return view
    }

    private fun startLoadShopIfNeed(view: View, item: AnnouncementItemInfo) {
        // Clears any shop item left from an earlier announcement, so the buy button shows the
        // generic label until this item's shop data arrives.
        store.dispatch(AnnouncementActions.SetShopItem(null))
        val shopItemId = item.shopItemId

        val loader = view.findViewById<View>(R.id.loader)
        if (shopItemId != null) {
            loader.show()
            // Unloading first sets isLoaded to false, so the Watch below waits for the load
            // requested here rather than finding the flag already set from older data.
            if (store.state.shop.isLoaded) store.dispatch(UnLoadShop())

            // The onComplete lookup by shopItemId stores null if the loaded shop has no such item,
            // and the buy button then keeps its generic label.
            store.dispatch(LoadShop(shopItem = shopItemId))
            // Once the shop is loaded, pick the announced item and hide the loader
            store.dispatch(Watch(
                    isComplete = { store.state.shop.isLoaded },
                    onComplete = {
                        store.dispatch(AnnouncementActions.SetShopItem(store.state.shop.shopItems.items[shopItemId]))
                        loader.nonDisplay()
                    }
            ))
        } else {
            // No shop item to wait for, so the loader is hidden at once.
            loader.nonDisplay()
        }
    }

    private fun title(view: View, item: AnnouncementItemInfo) {
        item.announceTitle?.let { view.findViewById<TextView>(R.id.title).text = it }
    }

    private fun webView(view: View, item: AnnouncementItemInfo) {
        // Without a URL the WebView is left unconfigured and loads nothing.
        val url = item.url ?: return
        // Включаем cookies
        CookieManager.getInstance().setAcceptCookie(true)
        val webView = view.findViewById<WebView>(R.id.web)
        // Every link is loaded in this same WebView and true is returned, so navigation stays
        // inside the dialog.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) webView.loadUrl(url)
                return true
            }
        }

        webView.webChromeClient = FullScreenChromeClient(requireActivity())

        webView.settings.javaScriptEnabled = true

        // Включаем кэш
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        webView.loadUrl(url)
    }

    private fun footer(view: View, item: AnnouncementItemInfo) {
        // The icon arrives through a callback, and the view is shown only once a bitmap is
        // delivered.
        item.footerIcon?.loadImageFromUIThread { bitmap ->
            view.findViewById<ImageView>(R.id.footer_icon).apply {
                setImageBitmap(bitmap.data)
                show()
            }
        }
        // The footer text is independent of the icon; a missing title returns only after the icon
        // request has been started.
        val footerTitle = item.footerTitle ?: return
        val footerTextView = view.findViewById<TextView>(R.id.footer_text)
        // Footer titles are parsed as HTML with flags 0, so markup in them is rendered rather than
        // shown as text.
        footerTextView.text = HtmlCompat.fromHtml(view.context, footerTitle, 0)
        footerTextView.show()
    }

    private fun endDate(view: View, item: AnnouncementItemInfo) {
        // A countdown needs both an end date and showTimerInFooterTitle; either one missing leaves
        // the remaining-time view untouched.
        val endDate = item.endDate ?: return
        if (!item.showTimerInFooterTitle) return

        val remainingTime = view.findViewById<TextView>(R.id.remaining_time)
        progressTimerController = ProgressTimerController {
            // The controller reports milliseconds, which are converted to whole seconds, e.g.
            // 90500 ms becomes 90 s before formatting.
            remainingTime.text = timeUnitService.shortFormatTime((it / 1000).toInt(), true)
        }
        // Already-past end dates give a negative value, which is passed to startDown unchanged.
        val remaining = endDate.time - currentTimeMillis()
        progressTimerController?.startDown(remaining)
        remainingTime.show()
    }

    // Runs on each state change, so the SetShopItem dispatched after the shop loads redraws the
    // buy button with the real price and currency icons.
    override fun onChange(state: State, oldState: State?) {
        actionButton(state.announcementItem)
    }

    private fun actionButton(item: AnnouncementItemInfo) {
        // A null action draws no button at all; BUY_ITEM and GOTO_BATTLE get dedicated buttons,
        // and every other action becomes a generic view button.
        when(val action = item.announcementClientAction) {
            null -> return
            AnnouncementClientAction.BUY_ITEM -> buyButton(item)
            AnnouncementClientAction.GOTO_BATTLE -> playButton(item)
            else -> navigateButton(action)
        }
    }

    private fun buyButton(item: AnnouncementItemInfo) {
        val shopItem = state.shopItem
        // The formatted price is shown once the shop item is known; until then a localized generic
        // buy label is used.
        val price = if (shopItem != null) {
            displayPrice(shopItem, store.state.shop.shopItems, localeService)
        } else {
            localeService.getText(R.string.announcement_buy_button_label)
        }

        // A missing category opens the shop at NO_CATEGORY; the shop item id is passed as well
        // when it is known.
        val category = item.shopCategory ?: ShopCategoryEnum.NO_CATEGORY
        val view = button(price) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(category, shopItem?.id)))
        }
        if (shopItem != null) {
            view?.findViewById<ImageView?>(R.id.shop_item_icon_coin_currency)?.visibleOrGone(shopItem.isSellingForCoin)
            // The crystal icon is hidden for free items, e.g. an item sold for crystals at price
            // 0.0 shows no icon.
            view?.findViewById<ImageView?>(R.id.shop_item_icon_crystal)?.visibleOrGone(shopItem.isSellingForCrystal && shopItem.price != 0.0)
        }
    }

    private fun playButton(item: AnnouncementItemInfo) {
        button(localeService.getText(R.string.announcement_play_button_label)) {
            store.dispatch(MatchmakingActions.Play(item.battleMode.getMatchmakingMode()))
        }
    }

    private fun navigateButton(action: AnnouncementClientAction) {
        button(localeService.getText(R.string.announcement_view_button_label)) {
            navigate(action)
        }
    }


    // Only garage and quest targets are mapped here; any other action makes the button do nothing
    // beyond hiding the dialog and reporting the click.
    private fun navigate(action: AnnouncementClientAction) = when (action) {
        AnnouncementClientAction.GOTO_SPECIAL_MISSION -> {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.MAIN)))
        }
        AnnouncementClientAction.GOTO_CHALLENGE -> {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.CHALLENGE)))
        }
        AnnouncementClientAction.GOTO_GARAGE -> gotoGarage(Garage.DEFAULT_CATEGORY)
        AnnouncementClientAction.GOTO_GARAGE_TURRET -> gotoGarage(ItemViewCategoryEnum.WEAPON)
        AnnouncementClientAction.GOTO_GARAGE_HULL -> gotoGarage(ItemViewCategoryEnum.ARMOR)
        AnnouncementClientAction.GOTO_GARAGE_DRONE -> gotoGarage(ItemViewCategoryEnum.DRONE)
        AnnouncementClientAction.GOTO_GARAGE_PROTECTION -> gotoGarage(ItemViewCategoryEnum.RESISTANCE)
        AnnouncementClientAction.GOTO_GARAGE_PAINT -> gotoGarage(ItemViewCategoryEnum.PAINT)
        AnnouncementClientAction.GOTO_GARAGE_SUPPLIES -> gotoGarage(ItemViewCategoryEnum.INVENTORY)
        else -> Unit
    }

    private fun gotoGarage(categoryEnum: ItemViewCategoryEnum) {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(categoryEnum)))
    }


    // Works on the fragment's current view and returns null before that view exists or when the
    // button is absent. Each call replaces the click listener, so only the latest action runs.
    private fun button(text: String, onClick: () -> Unit): View? {
        val button = view?.findViewById<ViewGroup?>(R.id.action_button)
        return button?.apply {
            setOnClickListener {
                store.dispatch(DialogActions.Hide)
                onClick()
                // The item id is read from state at click time, after the dialog has been hidden
                // and the action dispatched.
                store.dispatch(AnnouncementActions.ActionButtonClicked(state.announcementItem.id))
            }
            findViewById<TextView?>(R.id.action_text)?.text = text
            show()
        }
    }



    // Stopping the timer ends the countdown callbacks that write into the remaining-time text
    // view.
    override fun onDestroy() {
        progressTimerController?.stop()
        super.onDestroy()
    }
}
