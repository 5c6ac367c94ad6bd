/*
 * Data holder for an item's device settings: whether devices are available, a preview image, and a
 * sale flag. Instances come from the no-argument constructor followed by property writes, or from
 * the three-argument constructor.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.resources.types.ImageResource

class ItemDevicesCC() {

    var devicesAvailable: Boolean = false
    var preview: ImageResource? = null
    var sale: Boolean = false

    /**
     * Assigns all three fields after the no-argument constructor has set the defaults of false,
     * null and false.
     */
    constructor(devicesAvailable:Boolean, preview: ImageResource?, sale:Boolean):this() {
        this.devicesAvailable = devicesAvailable
        this.preview = preview
        this.sale = sale
    }

    override fun toString(): String {
        var result = "ItemDevicesCC ["
        result += "devicesAvailable = ${this.devicesAvailable} "
        result += "preview = ${this.preview} "
        result += "sale = ${this.sale} "

        return "$result]"
    }
}
