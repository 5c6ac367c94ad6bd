/*
 * Serializes ModelData as its data payload, encoded through the protocol's codec for Any, followed
 * by a long id.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.modelconstructors

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class CodecModelData : ICodec {
    private lateinit var codec_data: ICodec

    override fun init(protocol: IProtocol) {
        codec_data = protocol.getCodec(TypeCodecInfo(Any::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = ModelData()
        // The payload comes before the id in both directions. The Any codec must consume exactly
        // what it wrote, or the id is read from the wrong position.
        result.data = codec_data.decode(protocolBuffer) as Any
        result.id = protocolBuffer.buffer.readLong()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val `object` = value as ModelData
        codec_data.encode(protocolBuffer, `object`.data)
        protocolBuffer.buffer.writeLong(`object`.id)
    }
}
