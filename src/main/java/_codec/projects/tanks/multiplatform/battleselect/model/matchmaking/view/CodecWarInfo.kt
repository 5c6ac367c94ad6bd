/*
 * Serializes a WarInfo as description, icon, minRank, title and url, in that order. minRank is
 * written as a raw int, and the other fields go through codecs fetched in init. decode and encode
 * must keep the same sequence, and init must run first because the codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo

class CodecWarInfo : ICodec {

    private lateinit var codec_description: ICodec
    private lateinit var codec_icon: ICodec
    private lateinit var codec_title: ICodec
    private lateinit var codec_url: ICodec

    override fun init(protocol: IProtocol) {
        // All four codecs are requested with the second argument false, which matches the non-null
        // casts in decode. A nullable WarInfo is handled by the outer layout codec instead.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_icon = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_title = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_url = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = WarInfo()
        result.description = codec_description.decode(protocolBuffer) as String
        result.icon = codec_icon.decode(protocolBuffer) as ImageResource
        // Sits between icon and title, so it must be read at exactly this position.
        result.minRank = protocolBuffer.buffer.readInt()
        result.title = codec_title.decode(protocolBuffer) as String
        result.url = codec_url.decode(protocolBuffer) as String
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `value`: Any?) {
        if (`value` == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val modelBattleCredits = `value` as WarInfo

        codec_description.encode(protocolBuffer, modelBattleCredits.description)
        codec_icon.encode(protocolBuffer, modelBattleCredits.icon)
        protocolBuffer.buffer.writeInt(modelBattleCredits.minRank)
        codec_title.encode(protocolBuffer, modelBattleCredits.title)
        codec_url.encode(protocolBuffer, modelBattleCredits.url)
    }
}
