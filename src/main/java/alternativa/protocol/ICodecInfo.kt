package alternativa.protocol

/**
 * Describes the value a codec is asked for: its type (or element types) and whether it may be
 * null. The implementations in [alternativa.protocol.info] define equals and hashCode, as they
 * serve as keys in [IProtocol].
 */
interface ICodecInfo {
    /** True when the value may be null; its presence is then carried in the [OptionalMap]. */
    val optional: Boolean

    fun optionalCopy(): ICodecInfo

    fun notOptionalCopy(): ICodecInfo
}
