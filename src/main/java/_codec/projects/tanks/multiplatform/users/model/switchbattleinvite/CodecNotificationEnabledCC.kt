/*
 * Converts a NotificationEnabledCC to and from a protocol buffer as a single Boolean. The Boolean
 * is delegated to a codec obtained from the protocol in init, so init must run before any decode
 * or encode.
 */
package _codec.projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledCC

class CodecNotificationEnabledCC : ICodec {

    private lateinit var codec_receiveBattleInvite: ICodec

    override fun init(protocol: IProtocol) {
        codec_receiveBattleInvite = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = NotificationEnabledCC()
        cc.receiveBattleInvite = codec_receiveBattleInvite.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws rather than writing anything; the exception text points to marking
        // the field @ProtocolOptional instead.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as NotificationEnabledCC
        codec_receiveBattleInvite.encode(protocolBuffer, cc.receiveBattleInvite)
    }

}
