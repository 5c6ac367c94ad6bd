package _codec.platform.core.general.resource.types.image

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.core.general.resource.types.image.ScaleEnum

/**
 * Codec for enum ScaleEnum
 */
class CodecScaleEnum : ICodec {
    /**
     * Initialize method
     */
    override fun init(protocol: IProtocol) {
    }

    /**
     * Decode object from ProtocolBuffer
     *
     * @param protocolBuffer protocol buffer
     * @return decoded object
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Each value takes a full int on the wire; any code outside 0..4 is rejected below.
        val value = protocolBuffer.buffer.readInt()
        return when (value) {
            // Encode writes the ordinal, so these codes must follow ScaleEnum's declaration order;
            // reordering the enum changes what stored codes mean.
            0 -> ScaleEnum.x10
            1 -> ScaleEnum.x15
            2 -> ScaleEnum.x20
            3 -> ScaleEnum.x25
            4 -> ScaleEnum.x30
            else -> throw Exception("Enum item not found for code $value")
        }
    }

    /**
     * Encode object to ProtocolBuffer
     *
     * @param protocolBuffer ProtocolBuffer for recording
     * @param obj object to record
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val enum = obj as ScaleEnum
        protocolBuffer.buffer.writeInt(enum.ordinal)
    }
}
