/*
 * Encodes ObjectsDependencies as a raw int callback id followed by a list of Resource values. The
 * list is handled by a list codec obtained in init. The id goes directly onto the buffer, while
 * the list framing is left to the delegated codec.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.Resource
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

class CodecObjectsDependencies : ICodec {
    private lateinit var codec_resources: ICodec

    override fun init(protocol: IProtocol) {
        codec_resources = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Resource::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = ObjectsDependencies()
        // The callback id must be read before the resource list because encode writes it first.
        // Swapping them would misalign every later field.
        result.callbackId = protocolBuffer.buffer.readInt()
        result.resources = codec_resources.decode(protocolBuffer) as List<Resource>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val `object` = value as ObjectsDependencies
        protocolBuffer.buffer.writeInt(`object`.callbackId)
        codec_resources.encode(protocolBuffer, `object`.resources)
    }
}
