/*
 * Reads and writes one StatusEffectDescription as four values in a fixed order: first a raw long
 * id written straight to the underlying buffer, then the name, the positive flag and the life type
 * through codecs fetched from the protocol in init. decode and encode must keep this same order,
 * or every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class CodecStatusEffectDescription : ICodec {
    private lateinit var codec_name: ICodec

    private lateinit var codec_positive: ICodec

    private lateinit var codec_type: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_positive = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // The life type is an enum, so it is resolved through EnumCodecInfo rather than
        // TypeCodecInfo. All three codecs are requested with the flag false, matching the non-null
        // casts in decode.
        codec_type = protocol.getCodec(EnumCodecInfo(StatusEffectLifeType::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = StatusEffectDescription()
        // The id bypasses any codec and is read as a plain 64-bit long, so it always occupies the
        // first eight bytes of the record.
        result.id = protocolBuffer.buffer.readLong()
        result.name = codec_name.decode(protocolBuffer) as String
        result.positive = codec_positive.decode(protocolBuffer) as Boolean
        result.type = codec_type.decode(protocolBuffer) as StatusEffectLifeType
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val optobj = obj as StatusEffectDescription
        protocolBuffer.buffer.writeLong(optobj.id)
        codec_name.encode(protocolBuffer, optobj.name)
        codec_positive.encode(protocolBuffer, optobj.positive)
        codec_type.encode(protocolBuffer, optobj.type)
    }
}
