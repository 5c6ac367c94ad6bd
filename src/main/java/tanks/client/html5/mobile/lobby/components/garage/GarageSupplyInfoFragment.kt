/*
 * Shows a garage supply item: its name, a properties table or an HTML description, an amount field
 * with a priced buy button, or a shop link for droppable gold. The selector builds State from the
 * store and throws when no item is selected. onChange fills every view while the category is
 * INVENTORY. Editing the amount stores it in the store and refreshes the price. Buying opens a
 * confirm dialog whose callback dispatches the purchase and navigates back. During confirm
 * tutorial steps, the fragment presses its own buy button.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.SetInventoryBuyAmount
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Throws if currentItemId is null, so the store must have a current item before this fragment's
 * state is read.
 */
class GarageSupplyInfoFragment : GarageItemInfoFragment<GarageSupplyInfoFragment.State>( { store, _ ->
    if (store.state.garage.currentItemId == null) {
        throw RuntimeException("currentItemId is null")
    }

    State(
        store.state.garage.currentCategory,
        store.state.garage.items.getItemById(store.state.garage.currentItemId!!),
        store.state.lobbyTutorialState.currentStep
    )
}) {

    private val localeService by ServiceDelegate<LocalizationService>()

    data class State(
        val currentCategory : ItemViewCategoryEnum,
        val item: GarageItem,
        val currentStep: AndroidLobbyTutorialStep?
    ) : RState

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.garage_supply_info, container, false)
        // The view stays hidden until onChange has filled it and shows it at the end.
        view.hide()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every text change runs checkAvailableBuyButton, including the setText done in onChange.
        amountInput.addTextChangedListener {
            checkAvailableBuyButton()
        }
        infoButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemDescription()))
        }
        buyButton.setOnClickListener {
            // Empty, non-numeric, zero or negative input gives an amount below 1, so no dialog
            // opens.
            if (supplyAmount > 0) {
                val data = getPurchaseData(supplyAmount)
                ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                        requireActivity().applicationContext,
                        localeService.getText(R.string.purchase_confirm),
                        "${state.item.fullName} x$supplyAmount",
                        data.priceWithDiscount,
                        data.currency
                ) {
                    // purchase reads the input again when confirmed, so it uses the amount in the
                    // field at that moment.
                    purchase()
                }
            }
        }
        buyInShopButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.GOLD_BOXES)))
        }
        // This is only the starting state; for droppable gold, onChange sets enable from
        // isAvailable() instead.
        buyInShopButton.enable = state.item.isAvailableByRank
    }

    private val infoButton: View by lazyView(R.id.info_button)
    private val buyButton: CornerPriceButton by lazyView(R.id.buy_button)
    private val itemNameTextView: TextView by lazyView(R.id.item_name)
    private val amountInput: EditText by lazyView(R.id.amount_input)
    private val inputLayout: ConstraintLayout by lazyView(R.id.garage_item_amount_input)
    private val buyInShopButton: CornerButton by lazyView(R.id.buy_in_shop_button)
    private val propertiesTableContainer: ViewGroup by lazyView(R.id.properties_container)
    // Looked up on every access, not lazily, because onChange removes the table and inflates a new
    // one on each change.
    private val propertiesTable: ViewGroup
        get() = view!!.findViewById(R.id.properties)

    private fun getPurchaseData(amount: Int): ItemPurchaseData {
        return store.state.garage.items
                .getPurchaseData(state.item.id, amount)
    }

    // For example, "12" gives 12, and both "" and "1a" give 0.
    private val supplyAmount: Int
        get() = amountInput.text.toString().toIntOrNull() ?: 0

    internal fun purchase() {
        // The price sent is the discounted total for the current amount, and navigation back to
        // item info follows.
        store.dispatch(GarageItemBought(state.item, supplyAmount, getPurchaseData(supplyAmount).priceWithDiscount))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.item.viewCategory)))
    }

    override fun onChange(state: State, oldState: State?) {
        // Other categories leave the views as they are and stay hidden if never filled.
        if (state.currentCategory != ItemViewCategoryEnum.INVENTORY) {
            return
        }

        itemNameTextView.text = state.item.fullName

        // Tutorial steps force the amount: BUY_2_REPAIR_KITS or its confirm step gives 2 whatever
        // amount is stored. Otherwise the last amount kept in the store is restored.
        val supplyAmount = when (state.currentStep) {
            AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE -> 5
            AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE -> 2
            AndroidLobbyTutorialStep.BUY_REPAIR_KIT,
            AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE -> 1
            else -> store.state.garage.inventoryBuyAmount
        }
        // This fires the text listener, which dispatches SetInventoryBuyAmount with the forced or
        // restored amount.
        amountInput.setText(supplyAmount.toString(), TextView.BufferType.EDITABLE)

        // Cleared on each change so tables, rows and descriptions do not pile up.
        propertiesTableContainer.removeAllViews()
        if (state.item.properties.isNotEmpty()) {
            infoButton.show()
            createTable()

            state.item.properties.forEach {
                var value = it.value
                // For example, value "20" with unit "%" becomes "20 %". An empty unit adds
                // nothing.
                if (it.params.unitName.isNotEmpty()) {
                    value += " ${it.params.unitName}"
                }

                addPropertiesRow(it.params.name, value, it.params.isKernelProperty)
            }
        } else {
            // Items without properties show their description as HTML with clickable links, and
            // the info button is hidden.
            propertiesTableContainer.inflate(R.layout.garage_supply_description).apply {
                findViewById<TextView>(R.id.item_description).apply {
                    text = HtmlCompat.fromHtml(context, state.item.description, 0)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
            infoButton.hide()
        }

        // Droppable gold cannot be bought here: the amount field goes away and the shop button is
        // enabled by availability. Other items show the field and drop the shop button.
        if (state.item.isDroppableGold) {
            buyInShopButton.show()
            buyInShopButton.enable = state.item.isAvailable()
            inputLayout.nonDisplay()
        } else {
            buyInShopButton.nonDisplay()
            inputLayout.show()
        }

        checkAvailableBuyButton()
        // Price data for a single unit is what the rank check receives, whatever amount is typed.
        showNeedRankLabelIfNeed(false, getPurchaseData(1), inputLayout, buyInShopButton)

        view?.show()

        // Runs last so the views and price are ready before any automatic click.
        reloadStateFromTutorialIfNeed()
    }

    private fun checkAvailableBuyButton() {
        // A positive amount is stored and the button shows its price. Otherwise the price is only
        // hidden, and clicking still does nothing.
        if (supplyAmount > 0) {
            store.dispatch(SetInventoryBuyAmount(supplyAmount))
            buyButton.setPurchaseData(getPurchaseData(supplyAmount))
        } else {
            buyButton.showPrice = false
        }
    }

    private fun reloadStateFromTutorialIfNeed() {
        val isInitStepChanged = store.state.lobbyTutorialState.isInitStepChanged
        // The automatic click happens only while isInitStepChanged is false, and only on the three
        // confirm steps.
        if (!isInitStepChanged) {
            when (state.currentStep) {
                AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE,
                AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE,
                AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE -> buyButton.performClick()
                else -> {}
            }
        }
    }

    private fun createTable() {
        // Attached to the container, so propertiesTable can then be found inside it.
        View.inflate(requireContext(), R.layout.garage_supply_info_table, propertiesTableContainer)
    }

    private fun addPropertiesRow(propertyName: String, propertyValue: String, marked: Boolean = false) {
        // Each row is appended to the table, and its cells are then found by id within the table.
        View.inflate(requireContext(), R.layout.garage_supply_info_table_row, propertiesTable)
        setCellText(R.id.property_name, propertyName, false)
        setCellText(R.id.property_value, propertyValue, marked)
    }

    // Marked cells, used for kernel properties, get the green marked color. Unmarked cells keep
    // the layout's color.
    private fun setCellText(cellId: Int, text: String, marked: Boolean) {
        val textView = propertiesTable.findViewById<TextView>(cellId)
        textView.text = text
        if (marked) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_marked_item_color))
        }
        // Clear the id so the next inflated row's cell is the one found by this id
        textView.id = 0
    }

}
