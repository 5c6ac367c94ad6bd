/*
 * Serializes EquipmentConstraintsModeInfo as three fields in fixed order: the index as a raw int,
 * then mode and name through string codecs resolved in init. decode reads them back in exactly the
 * order encode writes them, so changing the order on one side alone would misread every following
 * field. init must run before either method, since both string codecs are lateinit.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.formatbattle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsModeInfo

class CodecEquipmentConstraintsModeInfo : ICodec {
    private lateinit var codec_mode: ICodec
    private lateinit var codec_name: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val model = EquipmentConstraintsModeInfo()
        model.index = protocolBuffer.buffer.readInt()
        model.mode = codec_mode.decode(protocolBuffer) as String
        // Name must be read after mode, because the two strings sit back to back in the stream
        // with nothing to tell them apart.
        model.name = codec_name.decode(protocolBuffer) as String
        return model
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val model = obj as EquipmentConstraintsModeInfo
        protocolBuffer.buffer.writeInt(model.index)
        codec_mode.encode(protocolBuffer, model.mode)
        codec_name.encode(protocolBuffer, model.name)
    }

    override fun init(protocol: IProtocol) {
        codec_mode = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
}
