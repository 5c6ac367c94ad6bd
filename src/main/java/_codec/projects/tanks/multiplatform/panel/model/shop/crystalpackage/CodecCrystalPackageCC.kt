/*
 * Reads and writes a CrystalPackageCC as a single raw int holding its crystals. It needs no
 * sub-codecs, so init is empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.crystalpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC

class CodecCrystalPackageCC : ICodec {
    override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = CrystalPackageCC()
        // Decode and encode both touch only this one int, so the layout matches in both
        // directions.
        obj.crystals = protocolBuffer.buffer.readInt()
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as CrystalPackageCC
         protocolBuffer.buffer.writeInt(data.crystals)
    }
}
