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
 * The info panel of a drone: the tank part's panel (GarageTankPartsInfoFragment); no relative
 * property is a drone's, so its pentabar stays empty.
 */
class GarageDroneInfoFragment : GarageTankPartsInfoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_tank_part_info, container, false)
        // Hidden until onChange shows a drone.
        view.hide()
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.currentCategory != ItemViewCategoryEnum.DRONE) {
            return
        }
        super.onChange(state, oldState)
    }

    override fun getIndexPentabarToProperty(properties: RelativeProperties): Int = 0
}
