package projects.tanks.multiplatform.panel.model.shop.specialkit

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.panel.model.shop.specialkit.CodecShopKitText] reads and writes them.
 */
open class ShopKitText {

    var color: Int = 0

    var size: Int = 0

    lateinit var text: String

    var x: Int = 0

    var y: Int = 0

    override fun toString(): String {
        return "ShopKitText [" + "color = " + color + " " + "size = " + size + " " + "text = " + text + " " + "x = " + x + " " + "y = " + y + " " + "]"
    }
}
