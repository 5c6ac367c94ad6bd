/*
 * Describes a set codec by its element info and optional flag. It keeps its own element field
 * rather than extending CollectionCodecInfo, so it is not a CollectionCodecInfo.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class SetCodecInfo(
        var elementCodecInfo: ICodecInfo,
        optional: Boolean
) : CodecInfo(optional) {
    override fun copy(optional: Boolean): CodecInfo {
        return SetCodecInfo(elementCodecInfo, optional)
    }

    override fun toString(): String {
        return "[SetCodecInfo optional=$optional element=$elementCodecInfo]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetCodecInfo) return false

        // Equal only to another SetCodecInfo that has equal element info and the same flag.
        if (elementCodecInfo != other.elementCodecInfo) return false
        if (optional != other.optional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = elementCodecInfo.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
