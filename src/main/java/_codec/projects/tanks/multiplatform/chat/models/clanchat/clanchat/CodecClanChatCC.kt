/*
 * Serializes ClanChatCC as a Boolean followed by a String, each handled by a codec that init
 * fetches from the protocol. init must run before decode or encode, otherwise the lateinit codec
 * fields throw on first access.
 */
package _codec.projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatCC

class CodecClanChatCC : ICodec {

    private lateinit var codec_inClan: ICodec

    private lateinit var codec_selfName: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_inClan = protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
        this.codec_selfName = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = ClanChatCC()
        // Fields are read in the same order that encode writes them. Swapping the two steps on
        // only one side would hand the Boolean's bytes to the String codec.
        `object`.inClan = this.codec_inClan.decode(protocolBuffer) as kotlin.Boolean
        `object`.selfName = this.codec_selfName.decode(protocolBuffer) as kotlin.String
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // A null object fails here instead of being written; per the message, nullable values need
        // @ProtocolOptional.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        this.codec_inClan.encode(protocolBuffer, (`object` as ClanChatCC).inClan)
        this.codec_selfName.encode(protocolBuffer, `object`.selfName)
    }
}
