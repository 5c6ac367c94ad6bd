/*
 * Shows a hull's info panel: the shared tank-part layout is inflated hidden, and the base panel
 * fills it only while the garage's category is armor, its pentabar slots taken from the hull's
 * properties.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

import tanks.client.android.ui.extension.hide
import tanks.client.html5.mobile.lobby.components.R

/**
 * The info panel of a hull: the tank part's panel (GarageTankPartsInfoFragment), its pentabar
 * drawn from the hull's properties.
 */
class GarageHullInfoFragment : GarageTankPartsInfoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_tank_part_info, container, false)
        // Hidden until onChange shows a hull.
        view.hide()
        return view
    }

    /**
     * Every info panel follows the store, so this one passes state on only for armor and ignores
     * another category's items.
     */
    override fun onChange(state: State, oldState: State?) {
        if (state.currentCategory != ItemViewCategoryEnum.ARMOR) {
            return
        }
        super.onChange(state, oldState)
    }

    /**
     * Armor, speed, handling, mass and size fill slots 1 to 5; any other property gets 0, the
     * value the drone panel gives every property.
     */
    override fun getIndexPentabarToProperty(properties: RelativeProperties): Int = when (properties) {
        RelativeProperties.ARMOR -> 1
        RelativeProperties.SPEED -> 2
        RelativeProperties.HANDLING -> 3
        RelativeProperties.MASS -> 4
        RelativeProperties.SIZE -> 5
        else -> 0
    }
}
