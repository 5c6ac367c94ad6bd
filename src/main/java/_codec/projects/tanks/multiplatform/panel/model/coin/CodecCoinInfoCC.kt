/*
 * Converts a CoinInfoCC to and from a protocol buffer as a single int holding its coins count, so
 * decode reads back exactly what encode wrote and init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.panel.model.coin

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.coin.CoinInfoCC

class CodecCoinInfoCC() : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = CoinInfoCC()
        cc.coins = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected with an exception; an object of the wrong type fails at the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as CoinInfoCC
        protocolBuffer.buffer.writeInt(cc.coins)
    }

    override fun init(protocol: IProtocol) {}
}
