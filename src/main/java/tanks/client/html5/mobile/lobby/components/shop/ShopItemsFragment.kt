/*
 * Shows the shop as a three-column grid with a separate strip of large showcase cards. All cards
 * and items come from the store's shop slice through the mapped State. Each rebuild fills one flat
 * list in a fixed order: medium cards, a showcase header, small cards, then a header and its items
 * for each category. State changes go through two delayed watchers: a change in the reload flag or
 * in the card count rebuilds everything, while content-only changes refresh just the affected
 * positions. Scrolling and category selection feed each other: the category with the most visible
 * rows is dispatched to the menu, and a newly selected category scrolls its header to the top.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.ShopItemsAdapter
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCardAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopShowcaseCategoryAdapterData
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.InitPurchaseForCoin
import tanks.client.lobby.redux.shop.InitPurchaseForCrystal
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.SelectMenuCategory
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.getPseudoSortSmallCards
import tanks.client.lobby.redux.shop.isActive
import tanks.client.lobby.redux.watch.DelayedOnChangeWatcher

/**
 * Maps the store to State; largeCards is the LARGE-typed subset of shopCards, so comparing it
 * alone tells whether the separate large-card strip must be rebuilt.
 */
class ShopItemsFragment : ConnectedFragment<ShopItemsFragment.State>(
    { store, _ ->
        val shop = store.state.shop
        val selectedCategory = shop.shopCategories.selectedCategoryType
        val state = State(
            shop.shopCategories.categories,
            selectedCategory,
            shop.showcaseReload.reloadInProgress,
            shop.shopItems.items,
            shop.shopItems.shopCards,
            shop.shopItems.shopCards.filter { it.value.type == CardTypeEnum.LARGE },
            store.state.firstPurchaseBonus.coinPurchased
        )
        state
    }
) {

    // onChange and the delayed callbacks compare these maps with data-class equality, so any
    // changed entry makes two States unequal.
    data class State(
        val categories: Map<Long, Category>,
        val selectedCategory: ShopCategoryEnum,
        val showCaseReloadInProgress: Boolean,
        val shopItems: Map<Long, ShopItem>,
        val shopCards: Map<Long, ShopCard>,
        val largeCards: Map<Long, ShopCard>,
        val coinPurchased: Boolean
    ) : RState {
    }

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    // Only ever cleared and refilled, never reassigned, so the instance handed to the span size
    // lookup is the one that categoryByPosition and getPositionsById index into.
    private val items = ArrayList<ShopItemAdapterDataBase>()

    private val adapter = ShopItemsAdapter()
    private val recyclerView: RecyclerView by lazyView(R.id.shop_items_container)
    private val largeShopCardLayout: ConstraintLayout by lazyView(R.id.showcase_large_card_container)

    // Last category id dispatched from scrolling, with null meaning the showcase; selectCategory
    // compares against it so it does not dispatch again on every scroll tick.
    private var selectCategoryId: Long? = null
    private val viewCategories = hashMapOf<ShopCategoryEnum, ShopCategoryDescription>()

    // Taken once, when the fragment is constructed, and ordered by orderIndex; fillItems iterates
    // this snapshot rather than state.categories.
    private val sortedCategory = state.categories.values.sortedBy { it.orderIndex }

    private val loader: View by lazyView(R.id.loader)

    private val onCardsChangedWatcher = DelayedOnChangeWatcher(::delayedOnCardsChanged)
    // The content watcher is given an explicit 500 delay argument, while the structural watcher
    // uses the watcher's default.
    private val onCardsContentChangedWatcher = DelayedOnChangeWatcher(::delayedOnCardsContentChanged, 500)

    private val largeCardViews = mutableListOf<ShowcaseItem>()

    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        selectCategoryForScrolling()
    }

    // Its categoryId of 0L makes selectCategory treat it as null, so scrolling into rows whose
    // category has no description dispatches NO_CATEGORY.
    private val fallbackCategoryDescription by lazy {
        ShopCategoryDescription("", "", 0L, requireContext())
    }

    companion object {
        /**
         * Branch order matters: an item priced 0.0 always goes to ProcessPurchaseForCrystal, even
         * when it is flagged for coin or crystal sale, and coin wins over crystal when both flags
         * are set.
         */
        fun initPayment(store: Store<TOState>, shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory) {
            when {
                shopItem.price == 0.0 -> store.dispatch(ProcessPurchaseForCrystal(shopItem, amount, sourceCategory))
                shopItem.isSellingForCoin -> store.dispatch(InitPurchaseForCoin(shopItem, amount, sourceCategory))
                shopItem.isSellingForCrystal -> store.dispatch(InitPurchaseForCrystal(shopItem, amount, sourceCategory))
                else -> store.dispatch(InitiatePurchaseFlow(shopItem.id))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shop_items_fragment, container, false)
    }

    private lateinit var layoutManager: GridLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = ShopItemsAdapter.ShopItemsSpanSizeLookup(items)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // The first scroll to the selected category is deferred through the ui handler; isDrawn
        // becomes true only after it, so scroll callbacks fired earlier are ignored.
        handler.post(HandlerTask {
            scrollToSelectedCategory()
            isDrawn = true
        })

        // The loader starts hidden; onChange shows it only when a showcase reload begins.
        loader.nonDisplay()

        updateItems()
        updateLargeCards()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the watchers keeps pending delayed callbacks from touching views that no longer
        // exist.
        onCardsChangedWatcher.stop()
        onCardsContentChangedWatcher.stop()
    }

    override fun onChange(state: State, oldState: State?) {
        restartTutorialIfNeed()

        if (oldState != null && oldState.selectedCategory != state.selectedCategory) {
            scrollToSelectedCategory()
        }

        if (state.showCaseReloadInProgress && (oldState == null || !oldState.showCaseReloadInProgress)) {
            loader.show()
        }

        // The first state (oldState null), a flip of the reload flag, or a change in card count
        // schedules a full rebuild; for example, reload going from true to false with the same
        // cards still rebuilds.
        if (oldState == null || state.showCaseReloadInProgress != oldState.showCaseReloadInProgress) {
            onCardsChangedWatcher.onChange(state, oldState)
        }

        if (oldState != null && state.shopCards.size != oldState.shopCards.size) {
            onCardsChangedWatcher.onChange(state, oldState)
        }

        // While a full rebuild is pending, content diffs are skipped because the rebuild covers
        // them.
        if (onCardsChangedWatcher.isWaitChanges) {
            return
        }

        if (oldState != null && state.shopCards != oldState.shopCards) {
            onCardsContentChangedWatcher.onChange(state, oldState)
        }

        if (oldState != null && state.shopItems != oldState.shopItems) {
            onCardsContentChangedWatcher.onChange(state, oldState)
        }
    }

    // обновляем весь список
    private fun delayedOnCardsChanged(state: State, oldState: State?) {
        updateItems()
        adapter.notifyDataSetChanged()

        if (state.largeCards != oldState?.largeCards) {
            updateLargeCards()
        }

        handler.postDelayed(HandlerTask {
            loader.nonDisplay()
        }, 1000L)
    }

    // обновляем только изменившиеся позиции (если содержимое изменилось, но не порядок)
    private fun delayedOnCardsContentChanged(state: State, oldState: State?) {
        // With no previous state there is nothing to diff; the first state is handled by the
        // structural watcher instead.
        if (oldState == null) return

        // A key that exists only in the new map counts as changed, because the old lookup returns
        // null; removed keys are not listed, but a removed card changes the count and so goes
        // through the full rebuild.
        val changedCards = state.shopCards.filter { it.value != oldState.shopCards[it.key] }.map { it.key }
        val changedItems = state.shopItems.filter { it.value != oldState.shopItems[it.key] }.map { it.key }

        val changedIds = (changedCards + changedItems).toSet()

        updateItems()

        // One id can sit at several positions, so every matching index is notified; the list is
        // rebuilt first so that the indices match what the adapter now holds.
        changedIds
            .flatMap { getPositionsById(it) }
            .forEach { adapter.notifyItemChanged(it) }

        if (state.largeCards != oldState.largeCards) {
            updateLargeCards()
        }
    }

    private fun updateItems() {
        fillShowcase()
        fillItems()

        adapter.setItems(items)
    }

    // A linear scan over the whole list for each id, collecting every index whose itemId matches.
    private fun getPositionsById(id: Long): Set<Int> = items.mapIndexedNotNull { index, item -> index.takeIf { item.itemId == id } }.toSet()

    private var isDrawn: Boolean = false

    // Acts only while the tutorial is running and its initial step has not changed; at
    // CONFIRM_CRYSTALS_PURCHASE it dispatches a coin purchase of the tutorial's crystal pack.
    // getValue throws if that pack id is missing from the shop items.
    private fun restartTutorialIfNeed() {
        if (!store.state.lobbyTutorialState.isTutorialInProgress) {
            return
        }

        if (store.state.lobbyTutorialState.isInitStepChanged) {
            return
        }

        val currentStep = store.state.lobbyTutorialState.currentStep
        if (currentStep != null) {
            when (currentStep) {
                AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE -> {
                    val shopItemId = store.state.lobbyTutorialState.crystalPackId
                    val shopItem = store.state.shop.shopItems.items.getValue(shopItemId)
                    store.dispatch(InitPurchaseForCoin(shopItem, 1, PurchaseSourceCategory.SHOP))
                }
                else -> {}
            }
        }
    }

    private fun fillShowcase() {
        items.clear()

        // sortedBy on !pinned puts pinned cards first (false sorts before true), and the stable
        // sort keeps map order within each group; getValue throws if a medium card has no matching
        // shop item.
        state.shopCards
            .filter { it.value.type == CardTypeEnum.MEDIUM }
            .entries
            .sortedBy { !it.value.pinned }
            .forEach {
                val cardId = it.key
                val shopCard = it.value
                items.add(ShopCardAdapterData(shopCard, state.shopItems.getValue(cardId)))
            }

        items.add(ShopShowcaseCategoryAdapterData())

        // Small-card ids come in the order given by getPseudoSortSmallCards, and any id that lacks
        // either a card or an item is dropped silently.
        getPseudoSortSmallCards(state.shopCards)
            .map { x -> x.toLong() }
            .mapNotNull { state.shopCards[it]?.let { card -> state.shopItems[it]?.let { item -> Pair(it, Pair(card, item)) } } }
            .forEach {
                val shopItem = it.second
                items.add(ShopCardAdapterData(shopItem.first, shopItem.second))
            }
    }

    private fun updateLargeCards() {
        // Old ShowcaseItem views are removed and detached before new ones are added, so repeated
        // calls do not stack cards.
        largeShopCardLayout.removeAllViews()
        largeCardViews.forEach { it.detach() }
        largeCardViews.clear()

        if (state.largeCards.isEmpty()) {
            LayoutInflater.from(requireContext()).inflate(R.layout.shop_no_discount, largeShopCardLayout, true)
        } else {
            state.largeCards.forEach {
                val item = it.value
                val itemId = it.key
                val view = ShowcaseItem(requireContext(), state.shopItems.getValue(itemId), item)

                // The item is looked up again at click time, so the click uses the current state's
                // item; inactive cards ignore clicks, and the null category always leads to
                // initPayment.
                view.setOnClickListener {
                    if (item.isActive()) {
                        onItemClicked(null, state.shopItems.getValue(itemId))
                    }
                }

                largeShopCardLayout.addView(view)
                largeCardViews.add(view)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        recyclerView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    // The listener ends up in the window's observer, which the view has already left by
    // onDestroyView, so it is taken out while the view is still attached.
    override fun onStop() {
        recyclerView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        super.onStop()
    }

    // Takes the category that owns the most visible rows; for example, 2 showcase rows and 4 COINS
    // rows select COINS. On a tie, maxByOrNull keeps the first group, so the category higher on
    // screen wins.
    private fun selectCategoryForScrolling() {
        if (!isDrawn) {
            return
        }

        (0..recyclerView.childCount)
            .mapNotNull { recyclerView.getChildAt(it) }
            .map { layoutManager.getPosition(it) }
            .groupBy { categoryByPosition(it) }
            .maxByOrNull { it.value.size }
            ?.key
            ?.also {
                val category = viewCategories[it] ?: fallbackCategoryDescription
                selectCategory(category)
            }
    }

    // Cards and the showcase header belong to NO_CATEGORY, and any other adapter data type throws.
    private fun categoryByPosition(position: Int) = when (val item = items[position]) {
        is ShopItemAdapterData -> state.categories.getValue(item.shopItem.categoryId).type
        is ShopCategoryAdapterData -> state.categories.getValue(item.id).type
        is ShopShowcaseCategoryAdapterData, is ShopCardAdapterData -> ShopCategoryEnum.NO_CATEGORY
        else -> throw IllegalStateException()
    }

    // SelectCategory is reset to NO_CATEGORY so that a later selection of the same category again
    // differs from the old state in onChange and scrolls to it.
    private fun selectCategory(category: ShopCategoryDescription) {
        val id = if (category.categoryId == 0L) null else category.categoryId
        if (selectCategoryId != id) {
            val category = id?.let { state.categories[id] }
            val categoryEnum = category?.type ?: ShopCategoryEnum.NO_CATEGORY
            store.dispatch(SelectMenuCategory(categoryEnum))
            store.dispatch(SelectCategory(ShopCategoryEnum.NO_CATEGORY))
            selectCategoryId = id
        }
    }

    private fun scrollToSelectedCategory() {
        findPositionForCategory(state.selectedCategory)?.also {
            // stopScroll runs first so an ongoing fling does not carry the list past the target;
            // offset 0 puts the header at the top.
            recyclerView.stopScroll()
            layoutManager.scrollToPositionWithOffset(it, 0)
        }
    }

    // A category with no header in the list gives null, and the scroll is skipped.
    private fun findPositionForCategory(category: ShopCategoryEnum): Int? = items
        .indexOfFirst { it is ShopCategoryAdapterData && state.categories.getValue(it.id).type == category }
        .takeIf { it >= 0 }

    private fun fillItems() {
        // Excluded categories are skipped, while every other category is registered in
        // viewCategories even when it has no items; a header is added only when at least one item
        // exists.
        sortedCategory.filter { !ShopMenuFragment.excludedCategories.contains(it.type) }.forEach {
            val categoryName = getCategoryName(it.id)
            val categoryDescription = getCategoryDescription(it.id)

            val description = ShopCategoryDescription(categoryName, categoryDescription, it.id, requireContext())
            viewCategories[it.type] = description

            val selectedCategories = collectItemSelectCategory(it.id)
            if (selectedCategories.isNotEmpty()) {
                val layout = when (it.type) {
                    // The coins bonus banner shows only until a coin purchase has been made; the
                    // event-box banner is always attached.
                    ShopCategoryEnum.COINS -> if (!state.coinPurchased) R.layout.shop_coins_category_bonus else null
                    ShopCategoryEnum.EVENT_BOXES -> R.layout.shop_event_box_category_bonus
                    else -> null
                }

                items.add(ShopCategoryAdapterData(it.id, getCategoryName(it.id), getCategoryDescription(it.id), layout))
            }
            selectedCategories.forEach {
                items.add(ShopItemAdapterData(it))
            }
        }
    }

    // Kits open the item info screen, and every other category starts a payment for one unit from
    // the shop.
    internal fun onItemClicked(category: Category?, shopItem: ShopItem) {
        if (ShopCategoryEnum.KITS == category?.type) {
            store.dispatch(SelectItem(shopItem.id))
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(shopItem.id)))
        } else {
            initPayment(store, shopItem, 1, PurchaseSourceCategory.SHOP)
        }
    }

    private fun getCategoryName(categoryId: Long?): String {
        // first() throws NoSuchElementException when no category has this id.
        return state.categories.filter { it.value.id == categoryId }.values.first().name
    }

    private fun getCategoryDescription(categoryId: Long?): String {
        return state.categories.filter { it.value.id == categoryId }.values.first().description
    }

    private fun collectItemSelectCategory(id: Long): List<ShopItem> {
        // Reads store.state directly rather than the mapped State, ordering the category's items
        // by orderIndex.
        return store.state.shop.shopItems.items.filter { it.value.categoryId == id }.values.sortedBy { it.orderIndex }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewCategories.clear()
        isDrawn = false
    }
}
