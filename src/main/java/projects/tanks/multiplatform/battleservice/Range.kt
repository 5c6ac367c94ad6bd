package projects.tanks.multiplatform.battleservice

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.battleservice.CodecRange] reads and writes them.
 */
open class Range {

    var max: Int = 0

    var min: Int = 0

    override fun toString(): String {
        return "Range [" + "max = " + max + " " + "min = " + min + " " + "]"
    }
}
