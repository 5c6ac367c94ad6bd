/*
 * Shows the five supply sectors as a popup and maps a pointer angle to the sector under it.
 * onActivityCreated attaches a SupplyPopupController to the activity's selector button and passes
 * this fragment as the popup, so that controller's touches drive setSelectionAngle and unselect.
 * At most one sector is lit at a time, and selectedSupply always names the lit one.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import java.util.EnumMap

import projects.tanks.battlefield.hud.R

import tanks.client.html5.mobile.hud.input.controls.SingleTouchListenerProxy

class SupplyPopupFragment : Fragment(), SupplyPopup {
    /**
     * EnumMap iterates in SupplyType declaration order, so if sectors overlap, the earlier type
     * wins.
     */
    private val supplies = EnumMap<SupplyType, SupplySector>(SupplyType::class.java)

    override var selectedSupply: SupplyType? = null
        private set

    override var visibility: Boolean
        get() = (view?.visibility ?: View.INVISIBLE) == View.VISIBLE
        set(value) {
            view?.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_supply_popup, container, false)

        supplies[SupplyType.NITRO] = inflate.findViewById(R.id.nitroSector)
        supplies[SupplyType.MINE] = inflate.findViewById(R.id.mineSector)
        supplies[SupplyType.DOUBLE_DAMAGE] = inflate.findViewById(R.id.ddSector)
        supplies[SupplyType.DOUBLE_ARMOR] = inflate.findViewById(R.id.daSector)
        supplies[SupplyType.FIRST_AID] = inflate.findViewById(R.id.firstAidSector)

        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val selectorButton = activity?.findViewById<ImageView>(R.id.selectSupplyButton)
        // Without a selector button in the activity, no controller is attached.
        if (selectorButton != null) {
            selectorButton.setOnTouchListener(SingleTouchListenerProxy(SupplyPopupController(selectorButton, this)))
        }
    }

    override fun setSelectionAngle(angle: Float) {
        // radians to degrees, negative angles shifted into 0..360
        val simpleAngle = 57.295776f * angle
        // Example: -pi/2 gives -90 degrees, which is shifted to 270.
        val supplyType = getSupplyType(if (angle < 0) 360 + simpleAngle else simpleAngle)
        // Returning early leaves the highlight untouched while the finger stays inside one sector.
        if (supplyType == selectedSupply) return

        if (selectedSupply != null) {
            supplies.getValue(selectedSupply as SupplyType).isHighlighting = false
        }

        if (supplyType != null) {
            supplies.getValue(supplyType).isHighlighting = true
        }

        selectedSupply = supplyType
    }

    private fun getSupplyType(angle: Float): SupplyType? {
        for ((key, value) in supplies) {
            // Example: start -30 with sweep 60 gives min 330 and max 390, so the crossing branch
            // accepts 330..360 and 0..30, since 60 - (360 - 330) is 30. The bounds are exclusive,
            // so an angle exactly on an edge, or exactly 0, matches no sector.
            val min = if (value.startAngle < 0) 360 + value.startAngle else value.startAngle
            val max = min + value.sweepAngle
            // sector crosses the 360 degree mark
            if (max > 360) {
                if ((angle > min && angle < 360) || (angle > 0 && angle < value.sweepAngle - (360 - min)))
                    return key
            } else {
                if (angle > min && angle < (min + value.sweepAngle))
                    return key
            }
        }
        return null
    }

    override fun unselect() {
        if (selectedSupply != null) {
            // The lookup cannot miss, because selectedSupply only ever holds a key that
            // getSupplyType took from this map.
            supplies[selectedSupply]!!.isHighlighting = false
        }
        selectedSupply = null
    }
}
