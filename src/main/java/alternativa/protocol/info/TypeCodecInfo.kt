/*
 * Describes a codec chosen by a Kotlin class plus an optional flag. copy keeps the class, and
 * equality and hashing use the class and the flag.
 */
package alternativa.protocol.info

import kotlin.reflect.KClass

open class TypeCodecInfo(
        val type: KClass<*>,
        isOptional: Boolean
) : CodecInfo(isOptional) {
    override fun copy(optional: Boolean): CodecInfo {
        return TypeCodecInfo(type, optional)
    }

    override fun toString(): String {
        // simpleName is null for anonymous classes, so the text can read type=null.
        return "[TypeCodecInfo optional=$optional type=${type.simpleName}]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeCodecInfo) return false

        if (type != other.type) return false
        if (optional != other.optional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
