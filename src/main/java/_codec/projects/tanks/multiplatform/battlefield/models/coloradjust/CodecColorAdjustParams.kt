/*
 * Reads and writes one `ColorAdjustParams` as eight raw floats with no nested codecs, so `init`
 * has nothing to look up. The fields go in pairs, multiplier then offset, for each channel. The
 * channels come in the order alpha, blue, green, red, and `decode` reads back exactly what
 * `encode` wrote.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class CodecColorAdjustParams : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val decodedColorAdjustParams = ColorAdjustParams()
        
        
        // Each `readFloat` takes the next float from the buffer, so position alone decides the
        // field. The first float becomes `alphaMultiplier`, the fifth `greenMultiplier` and the
        // eighth `redOffset`.
        decodedColorAdjustParams.alphaMultiplier = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.alphaOffset = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.blueMultiplier = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.blueOffset = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.greenMultiplier = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.greenOffset = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.redMultiplier = protocolBuffer.buffer.readFloat()
        
        
        decodedColorAdjustParams.redOffset = protocolBuffer.buffer.readFloat()
        
        return decodedColorAdjustParams
    }

    override fun encode(protocolBuffer: ProtocolBuffer, encodableObject: Any?) {
        if (encodableObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val colorAdjustParams = encodableObject as ColorAdjustParams
        
        // The write order must stay in step with `decode`. Moving one line would make decoding
        // swap two values with no error, since every slot holds a float.
        protocolBuffer.buffer.writeFloat(colorAdjustParams.alphaMultiplier)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.alphaOffset)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.blueMultiplier)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.blueOffset)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.greenMultiplier)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.greenOffset)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.redMultiplier)
        
        protocolBuffer.buffer.writeFloat(colorAdjustParams.redOffset)
        
    }
}
