package server

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.client.protocol.codec.SpaceOpenedCommandCodec
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.allocateByteBuffer
import alternativa.protocol.impl.Protocol
import alternativa.protocol.wrapByteArray
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.net.Socket

/**
 * One connection of the stand-in, read and written packet by packet through the project's own
 * [Protocol] (its packet framing) and codecs, with no protection.
 */
class GameConnection(private val socket: Socket, input: InputStream) {

    private val input = DataInputStream(input)

    private val output = socket.getOutputStream()

    private val spaceRootCodec = SpaceRootCodec().also { it.init(protocol) }

    val protocol: IProtocol
        get() = sharedProtocol

    val intCodec: ICodec = protocol.getCodec(Int::class)
    val longCodec: ICodec = protocol.getCodec(Long::class)
    val booleanCodec: ICodec = protocol.getCodec(Boolean::class)
    val stringCodec: ICodec = protocol.getCodec(String::class)
    val optionalStringCodec: ICodec = protocol.getCodec(String::class, true)

    /** The port of this machine that the client connected to. */
    val port: Int
        get() = socket.localPort

    /** The data of the next packet; throws [EOFException] when the peer has closed. */
    fun readPacket(): ProtocolBuffer = readPacketOrNull() ?: throw EOFException()

    /** The data of the next packet, or null when the peer has closed. */
    fun readPacketOrNull(): ProtocolBuffer? {
        val bodyLength = try {
            input.readInt()
        } catch (e: EOFException) {
            return null
        }
        val packet = ByteArray(4 + bodyLength)
        input.readFully(packet, 4, bodyLength)
        wrapByteArray(packet).writeInt(bodyLength)
        val data = ProtocolBuffer(allocateByteBuffer(bodyLength), OptionalMap())
        protocol.unwrapPacket(wrapByteArray(packet), data)
        return data
    }

    /** Encodes [command] with [codec] into one packet and sends it. */
    @Synchronized
    fun send(codec: ICodec, command: Any) {
        val data = ProtocolBuffer(allocateByteBuffer(256), OptionalMap())
        codec.encode(data, command)
        data.flip()
        val packet = allocateByteBuffer(256)
        protocol.wrapPacket(packet, data)
        val bytes = ByteArray(packet.remaining)
        packet.source.get(bytes)
        output.write(bytes)
        output.flush()
    }

    /** Calls method [methodId] on object [objectId] of the space; [arguments] encodes its arguments. */
    fun call(objectId: Long, methodId: Long, arguments: ProtocolBuffer.() -> Unit = {}) {
        val data = ProtocolBuffer(allocateByteBuffer(256), OptionalMap())
        data.arguments()
        data.flip()
        send(spaceRootCodec, SpaceCommand(objectId, methodId, data))
    }

    fun close() {
        socket.close()
    }

    companion object {
        /**
         * The protocol of every connection: the space opened command's codec here, the codecs of
         * the data the stand-in sends added by [ServerCodecs] as they are needed.
         */
        private val sharedProtocol: IProtocol = Protocol().apply {
            registerCodecForType(SpaceOpenedCommand::class, SpaceOpenedCommandCodec())
        }
    }
}
