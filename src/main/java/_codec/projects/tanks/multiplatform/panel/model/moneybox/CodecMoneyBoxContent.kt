/*
 * Serializes a MoneyBoxContent as two consecutive ints, coins then crystals, read and written in
 * the same order. It needs no sub-codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent

class CodecMoneyBoxContent : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = MoneyBoxContent()
        // The field order on the wire is fixed: swapping these two reads would put the crystals
        // value into coins.
        obj.coins = protocolBuffer.buffer.readInt()
        obj.crystals = protocolBuffer.buffer.readInt()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val o = obj as MoneyBoxContent
        protocolBuffer.buffer.writeInt(o.coins)
        protocolBuffer.buffer.writeInt(o.crystals)
    }

    override fun init(protocol: IProtocol) {
    }
}
