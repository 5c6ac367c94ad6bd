/*
 * Converts a BattleChatLink to and from a ProtocolBuffer as four string fields in a fixed order.
 * init fetches one string codec per field from the protocol, and decode and encode then hand each
 * field to its codec. init must run first, because the lateinit codec fields are unset until then.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.BattleChatLink

class CodecBattleChatLink : ICodec {
    private lateinit var codec_battleIdHex: ICodec
    private lateinit var codec_battleMode: ICodec
    private lateinit var codec_battleName: ICodec
    private lateinit var codec_link: ICodec

    public override fun init(protocol: IProtocol) {
        codec_battleIdHex = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_battleMode = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_battleName = protocol.getCodec(TypeCodecInfo(String::class, false))
        // Only link is requested with the true flag, which matches its nullable String? cast in
        // decode; the other three are cast as non-null.
        codec_link = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    /**
     * Fields are read in the same alphabetical order that encode writes them, and that order is
     * the wire layout.
     */
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val optional = BattleChatLink()
        optional.battleIdHex = codec_battleIdHex.decode(protocolBuffer) as kotlin.String
        optional.battleMode = codec_battleMode.decode(protocolBuffer) as kotlin.String
        optional.battleName = codec_battleName.decode(protocolBuffer) as kotlin.String
        optional.link = codec_link.decode(protocolBuffer) as kotlin.String?
        return optional
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected here rather than written as an absent value.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
 	val optional = obj as BattleChatLink
        codec_battleIdHex.encode(protocolBuffer, optional.battleIdHex)
        codec_battleMode.encode(protocolBuffer, optional.battleMode)
        codec_battleName.encode(protocolBuffer, optional.battleName)
        codec_link.encode(protocolBuffer, optional.link)
    }
}
