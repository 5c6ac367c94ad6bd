/*
 * Shows the garage info panel for weapons, on top of the shared tank-part behaviour of the
 * superclass. On each state change it returns early unless the weapon category is selected.
 * Otherwise it sets up the alteration corner button: a gear icon by default, which a device
 * preview image replaces later if one loads. The button is ACTIVE when the item is owned and
 * DISABLED otherwise, and it gets a "%" badge when a device sale is on. Relative properties map to
 * pentabar slots 1 to 5.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.resources.types.ImageResource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

import tanks.client.android.ui.components.BoldSmallCornerIconButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.extension.hide
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.item.device.GarageLoadDevicesIfNotLoaded
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageWeaponInfoFragment : GarageTankPartsInfoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_weapon_info, container, false)
        view.hide()
        return view
    }

    /**
     * Needs the view from onCreateView, because `!!` throws before that. Each call finds the same
     * button again and replaces its click listener and background.
     */
    private fun createAlterationButton(): CornerIconButton {
        val view = this.view!!
        return view.findViewById<BoldSmallCornerIconButton>(R.id.garage_item_alterations_1).apply {
            setOnClickListener {
                // Reads the current item when the button is clicked, not when the listener is set,
                // and asks for devices to load before navigating.
                store.dispatch(GarageLoadDevicesIfNotLoaded(this@GarageWeaponInfoFragment.state.currentItem))
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.WeaponAlterations()))
            }
            background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // For other categories even the superclass update is skipped.
        if (state.currentCategory != ItemViewCategoryEnum.WEAPON) {
            return
        }
        super.onChange(state, oldState)
        val currentItem = state.currentItem

        val alterationButton = createAlterationButton().apply {
            // Clears any preview bitmap left from an earlier item, so the gear shows until a new
            // preview arrives.
            setIconBitmap(null)
            iconRes = R.drawable.ic_gear
        }

        val devicePreview = getDevicePreview(currentItem)
        devicePreview?.loadImageFromUIThread {
            // The load finishes later, so the selection may have changed. Matching ids keeps a
            // stale preview off the button.
            if (this@GarageWeaponInfoFragment.state.currentItem.id == currentItem.id) {
                alterationButton.apply {
                    setIconBitmap(it.data)
                    update()
                }
            }
        }

        alterationButton.apply {
            val cbState = getState(currentItem)
            this.state = cbState
            // The badge needs both a non-DISABLED state and a sale, so an unowned weapon on sale
            // shows no "%".
            notification = if (cbState != CornerIconButton.State.DISABLED && currentItem.deviceSale) "%" else null
            update()
        }
    }

    private fun getDevicePreview(item: GarageItem) : ImageResource? {
        val devices = store.state.garage.items.getCompositeItemById(item.id).items
        // Takes the first device that has a preview. With none, this returns null and the gear
        // icon stays.
        return devices.find { it.devicePreview != null }?.devicePreview
    }

    private fun getState(currentItem: GarageItem): CornerIconButton.State {
        return if(currentItem.owned) CornerIconButton.State.ACTIVE else CornerIconButton.State.DISABLED
    }

    override fun getIndexPentabarToProperty(properties: RelativeProperties): Int {
        // Example: DPS gives 2, and any property not listed keeps 0.
        var index = 0
        when (properties) {
            RelativeProperties.BURST_DAMAGE -> index = 1
            RelativeProperties.DPS -> index = 2
            RelativeProperties.FIRE_RATE -> index = 3
            RelativeProperties.RANGE -> index = 4
            RelativeProperties.COMPLEXITY -> index = 5
            else -> {}
        }
        return index
    }
}
