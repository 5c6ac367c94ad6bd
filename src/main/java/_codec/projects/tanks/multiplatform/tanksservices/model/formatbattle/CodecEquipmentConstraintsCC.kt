/*
 * Encodes and decodes EquipmentConstraintsCC by handing its one field, a list of
 * EquipmentConstraintsModeInfo, to a list codec obtained from the protocol. init must run before
 * decode or encode, because the codec field is lateinit and reading it earlier throws.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.formatbattle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsCC
import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsModeInfo

class CodecEquipmentConstraintsCC : ICodec {
    /**
     * Set only in init and shared by encode and decode, so both sides use the same list layout.
     */
    private lateinit var codec_equipmentConstraintsModeInfos: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val component = EquipmentConstraintsCC()
        // The decoded value comes back as Any and is cast unchecked to
        // List<EquipmentConstraintsModeInfo>, so the element types are not verified here.
        component.equipmentConstraintsModeInfos = codec_equipmentConstraintsModeInfos.decode(protocolBuffer) as List<EquipmentConstraintsModeInfo>
        return component
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val component = obj as EquipmentConstraintsCC
        codec_equipmentConstraintsModeInfos.encode(protocolBuffer, component.equipmentConstraintsModeInfos)
    }

    override fun init(protocol: IProtocol) {
        codec_equipmentConstraintsModeInfos = protocol.getCodec(ListCodecInfo(TypeCodecInfo(EquipmentConstraintsModeInfo::class, false), false))
    }
}
