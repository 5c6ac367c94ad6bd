/*
 * Converts a BattlePassPackageCC to and from a ProtocolBuffer as two strings, description then
 * name, placed one after the other with nothing between them. init must run first, because it
 * fills the lateinit sub-codecs that decode and encode use. decode must read the fields in the
 * same order that encode writes them, since the stream is read only by position.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageCC

class CodecBattlePassPackageCC : ICodec {
    private lateinit var codec_description: ICodec

    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        val source = protocol
        codec_description = source.getCodec(TypeCodecInfo(String::class, false))
        // Both fields get their own string codec. The false flag goes with the non-null String
        // casts in decode.
        codec_name = source.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = BattlePassPackageCC()
        result.description = codec_description.decode(protocolBuffer) as String
        result.name = codec_name.decode(protocolBuffer) as String
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            // Only a null model is rejected here. A value that is not a BattlePassPackageCC fails
            // at the cast below instead.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val model = value as BattlePassPackageCC
        codec_description.encode(protocolBuffer, model.description)
        codec_name.encode(protocolBuffer, model.name)
    }
}
