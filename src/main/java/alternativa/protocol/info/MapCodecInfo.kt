/*
 * Describes a map codec by its key info, value info and optional flag. copy builds a new
 * descriptor from the current key and value, and equality and hashing use all three values.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

/**
 * Both codec infos are var, so reassigning either one changes the result of equals and hashCode.
 */
open class MapCodecInfo(
        var keyCodecInfo: ICodecInfo,
        var valueCodecInfo: ICodecInfo,
        optional: Boolean
) : CodecInfo(optional) {
    override fun copy(optional: Boolean): CodecInfo {
        return MapCodecInfo(keyCodecInfo, valueCodecInfo, optional)
    }

    override fun toString(): String {
        return "[MapCodecInfo optional=$optional key=$keyCodecInfo value=$valueCodecInfo]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapCodecInfo) return false

        if (keyCodecInfo != other.keyCodecInfo) return false
        if (valueCodecInfo != other.valueCodecInfo) return false
        if (optional != other.optional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = keyCodecInfo.hashCode()
        result = 31 * result + valueCodecInfo.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
