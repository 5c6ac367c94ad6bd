/*
 * Renders a one-time offer to buy upgrades for the garage item currently selected in the store.
 * The state selector reads that item, the offer's shop item and the billing flag. `onViewCreated`
 * builds a list of rows: a level row, then item properties. It fills one shared name column and
 * inflates two value columns: current values in white and values seven levels higher in green.
 * Tapping the content dispatches the offer action and then starts the purchase flow, and
 * `onChange` hides the dialog once billing stops processing.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty

/**
 * Throws if no garage item is current; `shopItem` is null when the offer's id is missing from the
 * shop map, and then no price or click handler is set.
 */
class PurchaseOfUpgradesOfferFragment : SpecialOfferFragment<PurchaseOfUpgradesOfferFragment.State>({ store, _ ->
    val garageItemId = store.state.garage.currentItemId
            ?: throw IllegalStateException("currentItemId is null")
    State(
            shopItem = store.state.shop.shopItems.items[store.state.specialOffers.purchaseOfUpgradesShopItemId],
            garageItem = store.state.garage.items.getItemById(garageItemId),
            isBillingProcessing = store.state.shop.isBillingProcessing
    )
}) {

    // Stroke width handed to `GradientDrawable.setStroke`, which takes pixels.
    private val PROGRESS_BG_STROKE_WIDTH = 2
    // Weapon properties allowed in the offer; displayed order follows the item's own property
    // order, not this list.
    private val PROPERTIES_LIST = listOf(
            ItemGarageProperty.DAMAGE,
            ItemGarageProperty.DAMAGE_PER_SECOND,
            ItemGarageProperty.SHOT_RANGE,
            ItemGarageProperty.ISIS_HEALING_PER_SECOND,
            ItemGarageProperty.ISIS_DAMAGE,
            ItemGarageProperty.CRITICAL_HIT_DAMAGE,
            ItemGarageProperty.AIMING_MODE_DAMAGE,
            ItemGarageProperty.SHAFT_ARCADE_DAMAGE,
            ItemGarageProperty.WEAPON_WEAKENING_COEFF,
            ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE
    )
    // At most two weapon properties, so with the level row there are three rows, matching the
    // three id lists below.
    private val PROPERTIES_COUNT = 2

    // A row's index selects its view id here, so a fourth row would throw
    // `IndexOutOfBoundsException`.
    private val propertyValueResIds = listOf(R.id.property_value_1, R.id.property_value_2, R.id.property_value_3)
    private val propertyNameResIds = listOf(R.id.property_name_1, R.id.property_name_2, R.id.property_name_3)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setContent(R.layout.purchase_of_upgrades_special_offer)
        // Closing does not dismiss directly; it asks the store to show a warning dialog instead.
        setCloseAction { store.dispatch(DialogActions.Show(DialogType.SO_PURCHASE_OF_UPGRADES_CLOSE_WARNING))  }

        // Icon image
        state.garageItem.preview.loadImageFromUIThread { bitmap ->
            view.findViewById<ImageView>(R.id.icon).setImageBitmap(bitmap.data)
        }

        val levels = state.garageItem.upgradeableParams.getLevelsCount()
        val nowLevel = state.garageItem.upgradeableParams.currentLevel
        // The preview is always seven levels ahead: level 3 shows Mk1-10 and values computed at
        // level 10.
        val willLevel = nowLevel + 7
        val properties = getPropertiesData(state.garageItem, nowLevel, willLevel)
        // Names and both value columns come from the same list, so a row index matches across
        // columns.
        fillPropertiesName(view, properties.map{ it.name })

        addProperties(
                propertiesView = view.findViewById(R.id.now_container),
                properties = properties.map { it.currentValue },
                progress = nowLevel,
                maxProgress = levels,
                propertiesValueColor = ContextCompat.getColor(requireContext(), R.color.white)
        )

        addProperties(
                propertiesView = view.findViewById(R.id.will_container),
                properties = properties.map { it.newValue },
                progress = willLevel,
                maxProgress = levels,
                propertiesValueColor = ContextCompat.getColor(requireContext(), R.color.green_dirty)
        )
        setTitle(R.string.one_time_offer_title)
        // Price is formatted with two decimals, followed by the localized name of the upper-cased
        // currency; `currencyName` is asserted non-null.
        state.shopItem?.let { shopItem ->
            setPrice(FormatUtils.valueToString(shopItem.price, 2, false) + " " + FormatUtils.getLocalizedCurrencyName(shopItem.currencyName!!.toUpperCase()))
            // The offer action is dispatched before `InitiatePurchaseFlow`, so reducers see the
            // garage item id before purchase starts.
            content.setOnClickListener {
                store.dispatch(SpecialOfferAction.PurchaseOfUpgrades(state.garageItem.id))
                store.dispatch(InitiatePurchaseFlow(shopItem.id))
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Only a true-to-false change hides the dialog; the first call, with `oldState` null,
        // never does.
        if (oldState?.isBillingProcessing == true && !state.isBillingProcessing) {
            store.dispatch(DialogActions.Hide)
        }
    }


    // The first row is always the level, shown as Mk1-level, followed by one row per selected
    // property.
    private fun getPropertiesData(item: GarageItem, currentLevel: Int, willLevel: Int): List<PropertyData> = mutableListOf<PropertyData>().apply {
        add(PropertyData(
                name = localizationService.getText(R.string.one_time_offer_level),
                currentValue = "Mk1-$currentLevel",
                newValue = "Mk1-$willLevel"
        ))
        getProperties(item).forEach { property ->
            add(getParam(item, property, currentLevel, willLevel))
        }
    }

    private fun getParam(item: GarageItem, property: ItemGarageProperty, level: Int, willLevel: Int): PropertyData {
        // `first` throws `NoSuchElementException` if the item lacks the property, which armor
        // relies on having both hull properties.
        val propertyValue = item.upgradeableParams.properties.first { it.getProperty() == property }
        val params = item.upgradeableParams.getParams(propertyValue)
        return PropertyData(
                name = params.name,
                currentValue = propertyValue.getValue(level),
                newValue = propertyValue.getValue(willLevel)
        )
    }

    private fun getProperties(item: GarageItem): List<ItemGarageProperty> {
        // Armor gets a fixed pair, weapons a filtered list of at most two, and any other category
        // only the level row.
        return when {
            (item.category == ItemCategoryEnum.ARMOR) -> {
                listOf(ItemGarageProperty.HULL_ARMOR, ItemGarageProperty.HULL_POWER)
            }
            (item.category == ItemCategoryEnum.WEAPON) -> item.upgradeableParams.properties
                .filter { it.isVisibleInInfo() }.map { it.getProperty() }.filter { it in PROPERTIES_LIST }.take(PROPERTIES_COUNT)
            else -> return listOf()
        }
    }

    private fun fillPropertiesName(view: View, names: List<String>) {
        val container = view.findViewById<ViewGroup>(R.id.properties_container)
        names.forEachIndexed { index, name ->
            (container.findViewById<View>(propertyNameResIds[index]) as TextView).text = name
        }
    }

    // Inflates the values layout into the container, then scales progress to the bar's max: with
    // max 100, 20 levels and progress 7, 7 × 5 = 35; `ProgressBar` clamps anything above max.
    private fun addProperties(propertiesView: ViewGroup, properties: List<String>, progress: Int, maxProgress: Int, @ColorInt propertiesValueColor: Int = Color.WHITE) {
        propertiesView.inflate(R.layout.purchase_of_upgrades_special_offer_properties)
        // Progress
        propertiesView.findViewById<ProgressBar>(R.id.progress).also { progressBar ->
            progressBar.progress = (progress * (progressBar.max.toFloat() / maxProgress)).toInt()
            (progressBar.background.mutate() as GradientDrawable).setStroke(PROGRESS_BG_STROKE_WIDTH, propertiesValueColor)
            // `mutate` above keeps the stroke colour from reaching other bars sharing the same
            // background drawable.
            progressBar.progressTintList = ColorStateList.valueOf(propertiesValueColor)
        }
        // Properties values
        properties.forEachIndexed { index, value ->
            (propertiesView.findViewById<TextView>(propertyValueResIds[index])).also { textView ->
                textView.setTextColor(propertiesValueColor)
                textView.text = value
            }
        }
    }

    // One displayed row: a label plus its value at the current and previewed level.
    private data class PropertyData(val name: String, val currentValue: String, val newValue: String)

    // Built by the selector on each store update and passed to `onChange`.
    data class State(val shopItem: ShopItem?, val garageItem: GarageItem, val isBillingProcessing: Boolean) : RState
}
