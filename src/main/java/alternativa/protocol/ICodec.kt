package alternativa.protocol

/**
 * Reads and writes values of one type to a [ProtocolBuffer].
 *
 * [init] is called once, before the first encode or decode: a codec fetches its sub-codecs there
 * through [IProtocol.getCodec]. [Protocol][alternativa.protocol.impl.Protocol] does it the first
 * time it hands a registered codec out.
 */
interface ICodec {
    fun init(protocol: IProtocol)

    fun encode(protocolBuffer: ProtocolBuffer, obj: Any?)

    fun decode(protocolBuffer: ProtocolBuffer): Any?
}
