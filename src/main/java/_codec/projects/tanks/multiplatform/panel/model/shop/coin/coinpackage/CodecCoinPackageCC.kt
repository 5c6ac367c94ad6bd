/*
 * Reads and writes a CoinPackageCC as one raw int, its amount. It uses no sub-codecs, so init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC

class CodecCoinPackageCC : ICodec {
    override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = CoinPackageCC()
        obj.amount = protocolBuffer.buffer.readInt()
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         // A null object throws here. An object of any other type fails the cast below with
         // ClassCastException.
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as CoinPackageCC
         protocolBuffer.buffer.writeInt(data.amount)
    }
}
