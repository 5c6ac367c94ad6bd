/*
 * Serializes ObjectsData as two consecutive lists, with model data first and game objects second.
 * Both use list codecs resolved once in init. Each element goes through whatever codec the
 * protocol holds for ModelData or IGameObject. Decode reads the fields in the same order that
 * encode writes them, so reordering either side alone breaks the stream.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class CodecObjectsData : ICodec {
    private lateinit var codec_modelsData: ICodec
    private lateinit var codec_objects: ICodec


    override fun init(protocol: IProtocol) {
        // Both codecs must be fetched here before any decode or encode, because the lateinit
        // fields have no other initializer.
        codec_modelsData = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ModelData::class, false), false))
        codec_objects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = ObjectsData()
        result.modelsData = codec_modelsData.decode(protocolBuffer) as List<ModelData>
        result.objects = codec_objects.decode(protocolBuffer) as List<IGameObject>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val `object` = value as ObjectsData
        // modelsData is written before objects to match the read order in decode.
        codec_modelsData.encode(protocolBuffer, `object`.modelsData)
        codec_objects.encode(protocolBuffer, `object`.objects)
    }
}
