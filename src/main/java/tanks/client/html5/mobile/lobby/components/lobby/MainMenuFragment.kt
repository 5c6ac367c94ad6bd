/*
 * Drives the lobby's side menu from a Redux store: the constructor lambda turns the store's global
 * state into a small State holding the current screen, badge flags, tutorial-gated visibility and
 * whether the communicator is open. On each state change, onChange updates item visibility and
 * badges, and queues a move of the slider to the selected item. Taps either run an item's action
 * or dispatch navigation. The openCommunicatorOnBack flag carries the communicator's open state
 * from the tap that leaves a screen to the next onBackButtonPressed call, which reopens the
 * communicator and then clears the flag.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.minofen.redux.RState
import com.minofen.redux.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.screenLocation
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusState
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * Maps the global store state to this fragment's State; every menu badge is derived here, so
 * onChange only copies flags onto views.
 */
class MainMenuFragment : ConnectedFragment<MainMenuFragment.State>({ store, _ ->
    val state = store.state

    val firstPurchaseBonus: FirstPurchaseBonusState = state.firstPurchaseBonus

    /**
     * Because && binds tighter than ||, the first-purchase part adds a badge only while the coin
     * is not bought and its banner time has not run out.
     */
    val shopNotification = state.home.shopNewItemNotification || state.home.shopDiscountNotification || !firstPurchaseBonus.coinPurchased && !firstPurchaseBonus.coinBannerShowTimeExpired

    val questsNotification = state.mainQuest.hasChanges || state.dailyQuests.dailyQuestCompleted || state.dailyQuests.newDailyQuest || state.weeklyQuests.weeklyQuestCompleted || state.weeklyQuests.newWeeklyQuest

    /**
     * Badges if any stored box has a positive amount or new boxes are listed; for example, amounts
     * 0 and 3 sum to 3, so the badge shows.
     */
    val containersNotification = state.lootBoxes.lootBoxes.values.sumBy { it.amount } > 0 || state.lootBoxes.newLootBoxes.isNotEmpty()

    val communicatorNotification = state.news.unreadNewsCount > 0 || state.chat.hasNotification

    State(state.screen.current,
            questsNotification,
            shopNotification,
            containersNotification,
            communicatorNotification,
            state.communicator.open,
            state.lobbyTutorialState.isCommunicatorAvailable(),
            state.lobbyTutorialState.isShopAvailable(),
            state.lobbyTutorialState.isBattlesAvailable(),
            state.lobbyTutorialState.isGarageAvailable(),
            state.lobbyTutorialState.isQuestsAvailable(),
            state.lobbyTutorialState.isContainersAvailable())
}) {

    // Resolved through ServiceDelegate under the "ui" key; onChange posts the slider update
    // through it.
    private val uiHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")

    // Нужно учитывать состояние коммуникатора при нажатии кнопки "Назад"
    private var openCommunicatorOnBack = false

    private val slider by lazyView<View>(R.id.targeter)
    private val homeItem by lazyView<MainMenuItem>(R.id.mm_home)
    private val shopItem by lazyView<MainMenuItem>(R.id.mm_shop)
    private val battleModesItem by lazyView<MainMenuItem>(R.id.mm_battle_modes)
    private val garageItem by lazyView<MainMenuItem>(R.id.mm_garage)
    private val questsItem by lazyView<MainMenuItem>(R.id.mm_quests)
    private val containersItem by lazyView<MainMenuItem>(R.id.mm_containers)
    private val communicatorItem by lazyView<MainMenuItem>(R.id.mm_communicator)
    private val settingsItem by lazyView<MainMenuItem>(R.id.mm_settings)

    // Built lazily so the item views are looked up only after the view exists. The communicator
    // entry has no screenId, so it only toggles the communicator and never navigates.
    private val menuElements by lazy {
        listOf(
                MenuElement(homeItem, NavigationRoot.Lobby.Home),
                MenuElement(shopItem, NavigationRoot.Shop()),
                MenuElement(battleModesItem, NavigationRoot.Lobby.Battles()),
                MenuElement(garageItem, NavigationRoot.Garage()),
                MenuElement(questsItem, NavigationRoot.Lobby.Quests()),
                MenuElement(containersItem, NavigationRoot.Lobby.LootBoxes.LootBoxItems()),
                MenuElement(communicatorItem, action = { it.dispatch(CommunicatorActions.Toggle) }),
                MenuElement(settingsItem, NavigationRoot.Lobby.Settings)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_main_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action runs before navigation; elements with only a screenId skip the action and
        // elements with only an action skip navigation.
        for (menuElement in menuElements) {
            menuElement.item.setOnClickListener {
                menuElement.action?.invoke(store)
                menuElement.screenId?.let { screenId ->
                    openCommunicatorOnBack = state.isCommunicatorOpened
                    // Matches by class, not equality, so parameterized ids such as Shop() match
                    // any current Shop screen whatever its arguments.
                    if (screenId::class.java.isInstance(state.screenId)) {
                        // При попытке перейти на открытый экран поступаем так же, как и при нажатии кнопки "Назад"
                        onBackButtonPressed()
                    } else {
                        // Closed first so the new screen is not shown under an open communicator.
                        if (state.isCommunicatorOpened) store.dispatch(CommunicatorActions.Close)
                        store.dispatch(NavigationActions.GoTo(screenId))
                    }
                }
            }
        }

        // Slider placement needs measured heights and screen positions, so the first update waits
        // for layout; the listener removes itself so it fires once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateCategoryButtons()
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Runs on the main thread half a second after view creation to refresh the list of new
        // loot boxes.
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            store.dispatch(ContainerActions.UpdateNewLootBoxes)
        }
    }

    fun onBackButtonPressed() {
        // An open communicator is closed first, and the screen stack is left untouched.
        if (state.isCommunicatorOpened) {
            store.dispatch(CommunicatorActions.Close)
        } else {
            val screenStack = store.state.screen.screenStack
            // With nothing to go back to, the menu falls back to the Home screen.
            if (screenStack.isEmpty()) store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home)) else {
                store.dispatch(NavigationActions.GoBack)
                // Reopens the communicator only if it was open when the current screen was entered
                // from the menu.
                if (openCommunicatorOnBack) store.dispatch(CommunicatorActions.Open)
            }
        }
        // Cleared on every path, so a saved communicator state is used at most once.
        openCommunicatorOnBack = false
    }

    override fun onChange(state: State, oldState: State?) {
        // Posted rather than called directly, so the slider is placed after the visibility changes
        // below have been applied.
        uiHandler.post { updateCategoryButtons() }
        updateMenuItemsVisibility()
        updateMenuItemNotifications()
    }

    // Home and Settings are not tutorial-gated here and keep their layout visibility.
    private fun updateMenuItemsVisibility() {
        shopItem.visible(state.isShopAvailable)
        battleModesItem.visible(state.isBattlesAvailable)
        garageItem.visible(state.isGarageAvailable)
        questsItem.visible(state.isQuestsAvailable)
        containersItem.visible(state.isContainersAvailable)
        communicatorItem.visible(state.isCommunicatorAvailable)
    }

    private fun updateMenuItemNotifications() {
        shopItem.setHasNotification(state.hasShopNotification)
        questsItem.setHasNotification(state.hasMissionsNotification)
        containersItem.setHasNotification(state.hasContainerNotification)
        communicatorItem.setHasNotification(state.hasCommunicatorNotification)
    }

    // Hides the slider and shows it again only for a selected item, so if no item matches, the
    // slider stays hidden.
    private fun updateCategoryButtons() {
        slider.hide()
        for (menuElement in menuElements) {
            val isSelected = menuElement.isSelected()
            val categoryBtn = menuElement.item
            if (isSelected) {
                // Centers the slider on the button: with button y 300, slider height 40 and button
                // height 60, the result is 300 − 20 + 30 = 310.
                val deltaToMoveToCenter = categoryBtn.screenLocation.y - slider.height / 2 + categoryBtn.height / 2
                val sliderTransY = AnimatorSet()
                val sliderVis = ObjectAnimator.ofFloat<View>(slider, View.TRANSLATION_Y, deltaToMoveToCenter.toFloat()).setDuration(150)
                val sliderAnim = ObjectAnimator.ofFloat<View>(view!!.findViewById<ImageView>(R.id.highlight), View.ALPHA, 1F).setDuration(100)
                // The slide (150 ms) finishes before the highlight fades in from zero alpha (100
                // ms).
                sliderTransY.playSequentially(sliderVis, sliderAnim)
                view!!.findViewById<ImageView>(R.id.highlight).alpha = 0.0f
                sliderTransY.start()
                slider.show()
            }
            categoryBtn.setItemSelected(isSelected)
            categoryBtn.isSelected = isSelected
            // Home is disabled while selected, so tapping it again does nothing, whereas other
            // selected items route to the back logic.
            if (menuElement.screenId is NavigationRoot.Lobby.Home) categoryBtn.isEnabled = !isSelected
        }
    }

    // An element may carry a target screen, an action, or both; the click handler handles each
    // part independently.
    data class MenuElement(val item: MainMenuItem, val screenId: ScreenId? = null, val action: ((Store<TOState>) -> Unit)? = null)

    // Holds only the values the menu displays.
    data class State(
            val screenId: ScreenId,
            val hasMissionsNotification: Boolean,
            val hasShopNotification: Boolean,
            val hasContainerNotification: Boolean,
            val hasCommunicatorNotification: Boolean,
            val isCommunicatorOpened: Boolean,
            val isCommunicatorAvailable: Boolean,
            val isShopAvailable: Boolean,
            val isBattlesAvailable: Boolean,
            val isGarageAvailable: Boolean,
            val isQuestsAvailable: Boolean,
            val isContainersAvailable: Boolean
    ) : RState

    private fun MenuElement.isSelected(): Boolean {
        // An open communicator takes the selection from every other item, so the slider points at
        // it whatever screen is underneath.
        return if (state.isCommunicatorOpened) {
            item == communicatorItem
        } else {
            screenId != null && screenId::class.java.isInstance(state.screenId)
        }
    }
}
