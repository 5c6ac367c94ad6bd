/*
 * Converts a UserContainerCC to and from a protocol buffer by handing its users list to a
 * list-of-Long codec. The protocol supplies that codec during init, which must run before decode
 * or encode.
 */
package _codec.projects.tanks.multiplatform.users.model.friends.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

class CodecUserContainerCC : ICodec {

    private lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = UserContainerCC()
        // The cast is unchecked; the element type is guaranteed only by the codec info built in
        // init.
        cc.users = codec_users.decode(protocolBuffer) as List<Long>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as UserContainerCC
        codec_users.encode(protocolBuffer, cc.users)
    }

}
