/*
 * Turns one model entry in a protocol buffer into ModelData, pairing the decoded payload with the
 * model id that chose how it was decoded; init must run before decode, because the id codec is
 * only set there.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

open class ModelDataCodec : ICodec {
    companion object {
        val modelRegister: ModelRegistry by ServiceDelegate()
    }

    private lateinit var idCodec: ICodec

    override fun init(protocol: IProtocol) {
        idCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        //not supported
    }

    override fun decode(protocolBuffer: ProtocolBuffer): ModelData {
        val modelId = idCodec.decode(protocolBuffer) as Long
        // A zero id has no constructor codec: a second value read with the id codec follows and
        // becomes the payload, and the model id 0 is kept with it.
        if (modelId == 0L) {
            val id = idCodec.decode(protocolBuffer)!!
            return ModelData(id, modelId)
        }
        val codec = modelRegister.getModelConstructorCodec(modelId)
        val objectModel = codec.decode(protocolBuffer)!!
        return ModelData(objectModel, modelId)
    }

}
