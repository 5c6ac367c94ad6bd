/*
 * Shows the three resistance mount slots of the garage and turns taps on them into mount or
 * unmount actions. The selector below builds a State from the store. Each onChange first redraws
 * the slot icons, then refreshes the buttons, then rebinds click listeners for the new State. A
 * slot's position in protectionSlots is the mount index used both to look up its mounted item and
 * in dispatched actions.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.DoubleClickListener
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageResistanceMount
import tanks.client.lobby.redux.garage.GarageResistanceUnMount
import tanks.client.lobby.redux.garage.item.upgradable.UpgradableItemPropertyValue

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class GarageResistanceSlotsFragment : ConnectedFragment<GarageResistanceSlotsFragment.State>({ store, _ ->
    val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
    State(
            store.state.garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE)
                    .filter { it.anyMounted }
                    .map { it.current }
                    .associateBy { it.mountIndex },
            store.state.garage.items.getItemById(currentItemId),
            store.state.garage.resistanceReadyToMount
    )
}) {
    data class State(val mountedProtections: Map<Int, GarageItem>, val currentItem: GarageItem, val resistanceReadyToMount: Boolean) : RState

    // Order matters: list positions 0 to 2 are the mount indices passed to actions and looked up
    // in mountedProtections.
    private val protectionSlots by lazy { listOf(protectionSlot1, protectionSlot2, protectionSlot3) }

    private val protectionSlot1 by lazyView<CornerIconButton>(R.id.garage_protection_slot_1)
    private val protectionSlot2 by lazyView<CornerIconButton>(R.id.garage_protection_slot_2)
    private val protectionSlot3 by lazyView<CornerIconButton>(R.id.garage_protection_slot_3)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.garage_resistance_slots, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        fillResistanceSlots(state)
        protectionSlots.forEach { it.update() }
        if (state.resistanceReadyToMount) {
            // While a resistance waits to be mounted, a single tap on any slot, filled or empty,
            // mounts the current item there.
            protectionSlots.forEachIndexed { index, view ->
                view.setOnClickListener {
                    store.dispatch(GarageResistanceMount(state.currentItem, index))
                }
            }
        } else {
            protectionSlots.forEachIndexed { index, view ->
                view.isClickable = false
                if (state.mountedProtections.containsKey(index)) {
                    view.setOnClickListener(DoubleClickListener {
                        val item = state.mountedProtections[index]!!
                        store.dispatch(GarageResistanceUnMount(item))
                    })
                } else if (state.currentItem.owned && state.currentItem.upgradeableParams.properties.isNotEmpty()) {
                    view.setOnClickListener(DoubleClickListener {
                        store.dispatch(GarageResistanceMount(state.currentItem, index))
                    })
                }
            }
        }
    }

    private fun fillResistanceSlots(state: State) {
        // Covers exactly the three slots; an index with no mounted item shows the empty-slot icon.
        for (index in 0..2) {
            val view =  protectionSlots[index]
            state.mountedProtections[index]?.also {
                setImageResistanceSlot(it, view)
            } ?: run {
                resetImageResistanceSlot(view)
            }
        }
    }

    private  fun setImageResistanceSlot(resistance: GarageItem, slotView: CornerIconButton) {
        // The icon comes from the first property only; an empty property list throws, and getValue
        // throws if that property has no icon mapped.
        val property = resistance.upgradeableParams.properties[0]
        val iconRes = ProtectionIcons.garagePropertyToIconRes.getValue(property.getProperty())
        slotView.iconRes = iconRes
    }

    private fun resetImageResistanceSlot(slotView: CornerIconButton) {
        slotView.iconRes = R.drawable.protection_empty_slot

    }
}
