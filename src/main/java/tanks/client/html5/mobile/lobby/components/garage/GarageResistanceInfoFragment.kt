/*
 * Shows the garage detail screen for a resistance module. The selector lambda builds a State from
 * the store: the current item, its mount and upgrade status, its purchase data and which of the
 * mount slots 0–2 are free. onChange redraws the name, the buttons, the sale badge and the
 * property table only while the resistance category is current. Button clicks dispatch store
 * actions: mount into a free slot or switch to slot-picking mode, unmount, open upgrades, or
 * confirm a purchase and then buy and navigate.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageBuyResistanceModule
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageResistanceMount
import tanks.client.lobby.redux.garage.GarageResistanceMountReady
import tanks.client.lobby.redux.garage.GarageResistanceUnMount
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Throws at once if no current item is selected, so this screen must only be reached with
 * currentItemId set.
 */
class GarageResistanceInfoFragment : GarageItemInfoFragment<GarageResistanceInfoFragment.State>(toState@{ store, state ->
    val currentItemId = store.state.garage.currentItemId
            ?: throw RuntimeException("currentItemId is null")
    val compositeItem = store.state.garage.items.getCompositeItemById(currentItemId)
    /**
     * Collects the mountIndex of every mounted item across all resistance groups, so a slot counts
     * as busy whichever module occupies it.
     */
    val slotsBusy = store.state.garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE).flatMap { it.items }
            .filter { it.mounted }.map { it.mountIndex }.toSet()
    /**
     * Only indexes 0, 1 and 2 are slots here, and set subtraction keeps ascending order. For
     * example, busy {0, 2} leaves {1}, and busy {0, 1, 2} leaves an empty set.
     */
    val slotsFree = setOf(0, 1, 2) - slotsBusy
    State(
            store.state.garage.currentCategory,
            compositeItem.current,
            compositeItem.anyMounted,
            store.state.garage.items.getPurchaseData(currentItemId, 1),
            compositeItem.nextItem != null,
            compositeItem.current.upgradeableParams.isFullUpgraded,
            compositeItem.current.upgradeableParams.isUpgrading,
            !compositeItem.isModificationItem,
            slotsFree
    )
}) {

    // isZeroModule is true when the composite item is not a modification item, and it decides
    // whether onChange shows name or fullName.
    data class State(val currentCategory: ItemViewCategoryEnum,
                     override val currentItem: GarageItem,
                     val isMounted: Boolean,
                     val purchaseData: ItemPurchaseData,
                     val hasNextItem: Boolean,
                     val isFullUpgraded: Boolean,
                     val isUpgrading: Boolean,
                     val isZeroModule: Boolean,
                     val slotsFree: Set<Int>
    ) : RState, CompositeState

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class)


    private val mountButton: CornerButton by lazyView(R.id.mount_button)
    private val unMountButton: CornerButton by lazyView(R.id.unmount_button)
    private val upgradeButton: CornerButton by lazyView(R.id.upgrade_button)
    private val buyButton: CornerPriceButton by lazyView(R.id.purchase_button)
    private val infoButton: View by lazyView(R.id.info_button)
    private val selectSlotLabel: View by lazyView(R.id.select_resistance_slot_to_mount_label)
    private val tableContainer: ViewGroup by lazyView(R.id.garage_protection_container)
    // Looked up on every access because createTable re-inflates the grid, so a cached reference
    // would point at a removed view; view!! throws if used outside the view lifecycle.
    private val itemsTable: GridLayout
        get() = view!!.findViewById(R.id.garage_protection_items)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated hidden; onChange shows it only after filling it in, so stale or empty content
        // is not seen.
        return inflater.inflate(R.layout.garage_resistance_info, container, false).also {
            it.hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mountButton.setOnClickListener { mountResist() }
        unMountButton.setOnClickListener { store dispatch GarageResistanceUnMount(state.currentItem) }
        upgradeButton.setOnClickListener { store dispatch NavigationActions.GoTo(NavigationRoot.Garage.CompositeItemUpgrades()) }
        buyButton.setOnClickListener {
            // The dialog shows the discounted price and the currency, and it is handed purchase as
            // its callback.
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(requireActivity().applicationContext,
                    localeService.getText(R.string.purchase_confirm), state.currentItem.fullName, state.purchaseData.priceWithDiscount,
                    state.purchaseData.currency, ::purchase)
        }
        infoButton.hide()

        scheduleScroll()

        // Runs after the listeners are attached, so the simulated click on buy opens the real
        // confirm dialog.
        reloadStateFromTutorialIfNeed()
    }

    private fun reloadStateFromTutorialIfNeed() {
        // Acts only while the tutorial is still on its initial step; the confirm-purchase step
        // then auto-opens the buy dialog.
        if (!store.state.lobbyTutorialState.isInitStepChanged) {
            when (store.state.lobbyTutorialState.currentStep) {
                AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE -> buyButton.performClick()
                else -> {}
            }
        }
    }

    private fun mountResist() {
        // With no free slot, switches to slot-picking mode and returns without dispatching a
        // mount. Otherwise it takes the lowest free index, so busy {0} mounts into slot 1.
        val mountIndex = if (state.slotsFree.isEmpty()) {
            toReadyToMountResist()
            return
        } else {
            state.slotsFree.first()
        }
        store.dispatch(GarageResistanceMount(state.currentItem, mountIndex))
    }

    private fun toReadyToMountResist() {
        // Raises the mount-ready flag and hides mount, buy and upgrade so only the slot prompt
        // remains. onChange clears the flag, hides the label and stops the arrow.
        store dispatch GarageResistanceMountReady(true)
        selectSlotLabel.show()
        selectSlotLabel.findViewById<ImageView>(R.id.select_arrow).run {
            animateArrow(this)
        }

        mountButton.hide()
        buyButton.hide()
        upgradeButton.hide()
    }

    // Each cycle moves the view 10 px right and then 10 px back over 300 ms per leg, with zero net
    // shift. The end action calls this method again, so the arrow bounces until its animation is
    // cancelled.
    internal fun animateArrow(view: View) {
        view.animate()
                .withStartAction { view.animate().translationXBy(10f).setDuration(300).start() }
                .withEndAction {
                    view.animate().translationXBy(-10f).setDuration(300)
                            .withEndAction { animateArrow(view) }
                            .start()
                }
                .start()
    }

    internal fun purchase() {
        // Dispatches the buy first, then returns to the item info screen of the item's own view
        // category.
        store dispatch GarageBuyResistanceModule(state.currentItem)
        store dispatch NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.currentItem.viewCategory))
    }

    override fun onChange(state: State, oldState: State?) {
        // States seen while another category is current are ignored entirely, leaving the view as
        // it was.
        if (state.currentCategory != ItemViewCategoryEnum.RESISTANCE) return
        // Every relevant state change leaves slot-picking mode, undoing toReadyToMountResist.
        store dispatch GarageResistanceMountReady(false)
        selectSlotLabel.hide()
        selectSlotLabel.findViewById<ImageView>(R.id.select_arrow).animate().cancel()

        view?.findViewById<TextView>(R.id.item_name)?.text = if (state.isZeroModule) {
            state.currentItem.name
        } else {
            state.currentItem.fullName
        }
        view?.findViewById<TextView>(R.id.garage_protection_description)?.text = state.currentItem.description

        showUpgrades(state.currentItem)

        val upgradeableParams = state.currentItem.upgradeableParams

        // Mount is offered only for an owned, unmounted module that has properties; unmount shows
        // whenever it is mounted.
        val hasItemCanBeMounted = !state.isMounted && state.currentItem.owned && !state.currentItem.upgradeableParams.properties.isEmpty()
        mountButton.visibleOrGone(hasItemCanBeMounted)
        unMountButton.visibleOrGone(state.isMounted)
        upgradeButton.visible(state.currentItem.owned)

        // The first matching discount wins. For example, with no next item, not fully upgraded and
        // upgradeDiscount 20, the sale is 20 even if speedUpDiscount is also set.
        val sale = when {
            state.hasNextItem && state.currentItem.discount.currentDiscount > 0 -> {
                state.currentItem.discount.currentDiscount.toInt()
            }
            !state.isFullUpgraded && state.currentItem.upgradeableParams.upgradeDiscount > 0 -> {
                state.currentItem.upgradeableParams.upgradeDiscount
            }
            state.isUpgrading && state.currentItem.upgradeableParams.speedUpDiscount > 0 -> {
                state.currentItem.upgradeableParams.speedUpDiscount
            }
            else -> null
        }
        upgradeButton.sale = sale
        buyButton.setPurchaseData(state.purchaseData)
        buyButton.visible(!state.currentItem.owned)

        // Rebuilds the grid each time so rows from the previous item do not pile up.
        createTable()
        upgradeableParams.properties.forEach {
            // Properties without a mapped icon get 0, which addPropertiesRow treats as no icon.
            val protectionIcon = ProtectionIcons.garagePropertyToIconRes[it.getProperty()] ?: 0
            // The value at the current level is shown as a percentage, so 15 becomes "15%".
            addPropertiesRow(protectionIcon, upgradeableParams.getParams(it).name,
                    "${it.getValue(upgradeableParams.currentLevel)}%")
        }

        val hasProperties = !upgradeableParams.properties.isEmpty()
        // No properties overrides the visibility set above, hiding upgrade and buy along with the
        // tables.
        if (!hasProperties) {
            upgradeButton.hide()
            buyButton.hide()
        }
        view?.findViewById<View>(R.id.garage_protection_resistances_container)?.visible(hasProperties)
        view?.findViewById<View>(R.id.garage_protection_container)?.visible(hasProperties)
        view?.findViewById<View>(R.id.detail_info_box)?.visible(hasProperties)


        showNeedRankLabelIfNeed(state.currentItem.owned, state.purchaseData, mountButton, buyButton)

        view?.show()

        scrollToCurrentModification(state.currentItem)
    }


    private fun createTable() {
        tableContainer.removeAllViews()
        View.inflate(requireContext(), R.layout.garage_resistance_info_table, tableContainer)
    }

    /**
     * @param protectionIconId icon resource id, or 0 for no icon
     */
    @SuppressLint("SetTextI18n")
    private fun addPropertiesRow(protectionIconId: Int, protectionItem: String, protectionValue: String) {
        // Each row reuses the same child ids. After each cell is filled its id is cleared to 0, so
        // the next findViewById matches only the newly added row's cells.
        View.inflate(requireContext(), R.layout.garage_resistance_info_table_row, itemsTable)
        itemsTable.findViewById<ImageView>(R.id.garage_item_protection_icon).apply {
            setImageResource(protectionIconId)
            id = 0
        }
        setCellText(R.id.garage_item_protection_name, protectionItem)
        setCellText(R.id.garage_item_protection_value, protectionValue)
    }

    // Fills the cell with the given id and clears its id, for the same reason as the icon above.
    private fun setCellText(cellId: Int, text: String) {
        itemsTable.findViewById<TextView>(cellId).apply {
            this.text = text
            id = 0
        }
    }
}
