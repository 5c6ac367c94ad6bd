/*
 * Describes an array codec by its element codec info and optional flag. copy rebuilds it with a
 * new flag, and equals and hashCode compare only those two values, so equal descriptors can serve
 * as map keys.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class ArrayCodecInfo(
        elementCodecInfo: ICodecInfo,
        optional: Boolean
) : CollectionCodecInfo(elementCodecInfo, optional) {
    /**
     * Keeps the same element info and changes only the flag.
     */
    override fun copy(optional: Boolean): ArrayCodecInfo {
        return ArrayCodecInfo(elementCodecInfo, optional)
    }

    override fun toString(): String {
        return "[ArrayCodecInfo optional=$optional element=$elementCodecInfo]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayCodecInfo) return false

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
