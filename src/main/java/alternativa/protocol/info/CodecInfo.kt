package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

/**
 * Subclasses supply copy(); optionalCopy and notOptionalCopy are final, so every flag change goes
 * through copy().
 */
abstract class CodecInfo(
        override val optional: Boolean
) : ICodecInfo {
    /** Создаёт копию с флагом optional равным true */
    final override fun optionalCopy(): CodecInfo {
        return copy(true)
    }

    /** Создаёт копию с флагом optional равным false */
    final override fun notOptionalCopy(): ICodecInfo {
        return copy(false)
    }

    /**
     * Создаёт копию текущего объекта с указанным optional флагом.
     * Реализуется в каждом наследнике.
     */
    abstract fun copy(optional: Boolean): CodecInfo

    override fun toString(): String {
        return "[CodecInfo optional = $optional]"
    }
}
