/*
 * Converts a StarsPackageCC to and from the protocol buffer as a single int holding starsAmount.
 * It reads and writes directly on the underlying buffer without a nested codec, so init has
 * nothing to look up.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.stars

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageCC

@Suppress("UNUSED_VARIABLE", "UNUSED")
class CodecStarsPackageCC : ICodec {
    
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val structure = StarsPackageCC()
        
        structure.starsAmount = protocolBuffer.buffer.readInt()
        return structure
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        // A null object is refused rather than encoded, because nothing here writes a marker for
        // an absent value.
        if (optionalMap == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structure = optionalMap as StarsPackageCC
        protocolBuffer.buffer.writeInt(structure.starsAmount)
    }
}
