/*
 * Converts a MoneyBoxModelCC to and from the buffer by handing its single Boolean field to a codec
 * that the protocol supplies. init must run before decode or encode, because that codec is only
 * assigned there.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC

class CodecMoneyBoxModelCC : ICodec {

    @Suppress("PrivatePropertyName")
    private lateinit var codec_showPrevious: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = MoneyBoxModelCC()
        obj.showPrevious = codec_showPrevious.decode(protocolBuffer) as Boolean
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val o = obj as MoneyBoxModelCC
        codec_showPrevious.encode(protocolBuffer, o.showPrevious)
    }

    override fun init(protocol: IProtocol) {
        codec_showPrevious = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
}
