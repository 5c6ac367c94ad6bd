package alternativa.client.protocol.codec

import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.command.control.server.HashResponseCommand
import alternativa.client.network.command.control.server.OpenSpaceCommand
import alternativa.client.network.command.control.server.OpenSpaceCommandCodec
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.codec.complex.ByteBufferCodec
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

/**
 * The commands of the control channel, one per packet (the packet framing is in
 * [Protocol][alternativa.protocol.impl.Protocol]). Each starts with its byte id from
 * [ControlCommand], then:
 * - 1, hash request, client to server: `List<String>` names, `List<String>` values;
 * - 2, hash response, server to client: hash as int32 length + bytes, Boolean
 *   channelProtectionEnabled;
 * - 3, open space, server to client: int64 spaceId.
 *
 * The hash is the server's choice; it should keep one length, because the
 * [SpaceOpenedCommand][alternativa.client.network.command.SpaceOpenedCommand] that repeats it on
 * each space connection carries no length. The client asks for a hash as soon as the control
 * connection opens; the server answers with the hash response, then opens spaces.
 *
 * Both directions are coded, so a server may use this codec as well as the client.
 */
class ControlRootCodec : ICodec {

    private lateinit var stringListCodec: ICodec

    private lateinit var booleanCodec: ICodec

    private lateinit var longCodec: ICodec

    private val hashCodec = ByteBufferCodec()

    private val openSpaceCommandCodec = OpenSpaceCommandCodec()

    override fun init(protocol: IProtocol) {
        stringListCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
        booleanCodec = protocol.getCodec(Boolean::class)
        longCodec = protocol.getCodec(Long::class)
        openSpaceCommandCodec.init(protocol)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val command = obj as ControlCommand
        protocolBuffer.buffer.writeByte(command.id)
        when (command) {
            is HashRequestCommand -> {
                stringListCodec.encode(protocolBuffer, command.parameterNames)
                stringListCodec.encode(protocolBuffer, command.parameterValues)
            }
            is HashResponseCommand -> {
                hashCodec.encode(protocolBuffer, command.hash)
                // Encoding consumed the hash; rewound so the command can be sent again.
                command.hash.flip()
                booleanCodec.encode(protocolBuffer, command.channelProtectionEnabled)
            }
            is OpenSpaceCommand -> longCodec.encode(protocolBuffer, command.spaceId)
            else -> throw IllegalArgumentException("Unknown control command $command")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return when (val id = protocolBuffer.buffer.readByte()) {
            ControlCommand.CL_HASH_REQUEST -> HashRequestCommand(
                    stringListCodec.decode(protocolBuffer) as ArrayList<String>,
                    stringListCodec.decode(protocolBuffer) as ArrayList<String>)
            ControlCommand.SV_HASH_RESPONSE -> HashResponseCommand(
                    hashCodec.decode(protocolBuffer) as ByteBufferWrapper,
                    booleanCodec.decode(protocolBuffer) as Boolean)
            ControlCommand.SV_OPEN_SPACE -> openSpaceCommandCodec.decode(protocolBuffer) as OpenSpaceCommand
            else -> throw IllegalArgumentException("Unknown control command id $id")
        }
    }
}
