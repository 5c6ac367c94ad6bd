package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.panel.model.shop.goldboxpackage.CodecGoldBoxPackageCC] reads and writes them.
 */
open class GoldBoxPackageCC {

    var count: Int = 0

    override fun toString(): String {
        return "GoldBoxPackageCC [" + "count = " + count + " " + "]"
    }
}
