/*
 * Converts a FriendsCC to and from a protocol buffer as two ints, acceptedLimit then
 * incomingLimit, followed by a Boolean. init must run first, because the lateinit Boolean codec is
 * only assigned there.
 */
package _codec.projects.tanks.multiplatform.users.model.friends

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.FriendsCC

class CodecFriendsCC : ICodec {

    private lateinit var codec_local: ICodec

    override fun init(protocol: IProtocol) {
        codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = FriendsCC()
        // Fields are read in the same order encode writes them; reordering either side would shift
        // every later value in the stream.
        cc.acceptedLimit = protocolBuffer.buffer.readInt()
        cc.incomingLimit = protocolBuffer.buffer.readInt()
        cc.local = codec_local.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as FriendsCC
        protocolBuffer.buffer.writeInt(cc.acceptedLimit)
        protocolBuffer.buffer.writeInt(cc.incomingLimit)
        codec_local.encode(protocolBuffer, cc.local)
    }

}
