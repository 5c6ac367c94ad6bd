/*
 * Converts FogParams to and from a ProtocolBuffer as flat scalar fields without nested codecs, so
 * init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.map.FogParams

public class CodecFogParams : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val params = FogParams()
        // The layout is float alpha, int color, float farLimit, float nearLimit. encode must write
        // the same types in the same order, or every later field is read from the wrong bytes.
        params.alpha = protocolBuffer.buffer.readFloat()
        params.color = protocolBuffer.buffer.readInt()
        params.farLimit = protocolBuffer.buffer.readFloat()
        params.nearLimit = protocolBuffer.buffer.readFloat()
        return params
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val params = obj as FogParams
        protocolBuffer.buffer.writeFloat(params.alpha)
        protocolBuffer.buffer.writeInt(params.color)
        protocolBuffer.buffer.writeFloat(params.farLimit)
        protocolBuffer.buffer.writeFloat(params.nearLimit)
    }
}
