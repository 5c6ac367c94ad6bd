/*
 * Decode-only codec that reads one Long space id from the buffer and wraps it in an
 * OpenSpaceCommand. Encoding is rejected because the client never sends this command.
 */
package alternativa.client.network.command.control.server

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Информация о декодировании команды [OpenSpaceCommand].
 *
 *  * ID локации: 8 байтов;
 *
 */
class OpenSpaceCommandCodec : ICodec {
    private lateinit var IDCodec: ICodec

    /**
     * This must run before decode, because IDCodec stays uninitialized until then and reading it
     * throws.
     */
    override fun init(protocol: IProtocol) {
        IDCodec = protocol.getCodec(Long::class)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // читаем id локации.
        val spaceId = IDCodec.decode(protocolBuffer) as Long
        return OpenSpaceCommand(spaceId)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        throw UnsupportedOperationException()
    }
}
