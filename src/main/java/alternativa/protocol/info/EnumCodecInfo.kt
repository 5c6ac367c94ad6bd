/*
 * Describes an enum codec by its class and optional flag, reusing the type descriptor's fields.
 * copy keeps the class.
 */
package alternativa.protocol.info

import kotlin.reflect.KClass

open class EnumCodecInfo(
        type: KClass<*>,
        isOptional: Boolean
) : TypeCodecInfo(type, isOptional) {
    override fun copy(optional: Boolean): CodecInfo {
        return EnumCodecInfo(type, optional)
    }

    override fun toString(): String {
        return "[EnumCodecInfo optional=$optional type=$type]"
    }

    /**
     * Only another EnumCodecInfo can match, and super.equals compares type and flag as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnumCodecInfo) return false
        if (!super.equals(other)) return false

        if (type != other.type) return false
        if (optional != other.optional) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the parent hash of type and flag, then mixes both in again.
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
