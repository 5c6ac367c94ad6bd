/*
 * Lets a touch controller show the popup and steer its selection by angle.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType

interface SupplyPopup {

    val selectedSupply: SupplyType?

    var visibility: Boolean

    fun setSelectionAngle(angle: Float)

    fun unselect()
}
