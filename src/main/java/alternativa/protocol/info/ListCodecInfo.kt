/*
 * Describes a list codec by its element info and optional flag. copy swaps only the flag, and a
 * list never equals an array that has the same element info.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class ListCodecInfo(
        elementCodecInfo: ICodecInfo,
        isOptional: Boolean
) : CollectionCodecInfo(elementCodecInfo, isOptional) {
    override fun copy(optional: Boolean): ListCodecInfo {
        return ListCodecInfo(elementCodecInfo, optional)
    }

    override fun toString(): String {
        return "[ListCodecInfo optional=$optional element=$elementCodecInfo]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListCodecInfo) return false

        if (elementCodecInfo != other.elementCodecInfo) return false
        if (optional != other.optional) return false

        return true
    }

    /**
     * For example, with element hash 7 and optional true, Boolean's hash is 1231, so the result is
     * 31*7+1231 = 1448.
     */
    override fun hashCode(): Int {
        var result = elementCodecInfo.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
