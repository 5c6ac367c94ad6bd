package platform.multiplatform.models.commons.description

/**
 * The fields in the order [_codec.platform.multiplatform.models.commons.description.CodecDescriptionModelCC] reads and writes them.
 */
open class DescriptionModelCC {

    var description: String? = null

    var name: String? = null

    override fun toString(): String {
        return "DescriptionModelCC [" + "description = " + description + " " + "name = " + name + " " + "]"
    }
}
