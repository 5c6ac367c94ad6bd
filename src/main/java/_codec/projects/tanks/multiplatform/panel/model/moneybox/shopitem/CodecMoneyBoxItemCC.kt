/*
 * Encodes a MoneyBoxItemCC as its one openType field, handing the work to the enum codec that init
 * fetches from the protocol for MoneyBoxTypeEnum. init has to run first, since the codec field is
 * lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class CodecMoneyBoxItemCC : ICodec {

    @Suppress("PrivatePropertyName")
    private lateinit var codec_openType: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = MoneyBoxItemCC()
        // The cast to MoneyBoxTypeEnum throws ClassCastException if the fetched codec returns
        // anything else.
        obj.openType = codec_openType.decode(protocolBuffer) as MoneyBoxTypeEnum
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val o = obj as MoneyBoxItemCC
        codec_openType.encode(protocolBuffer, o.openType)
    }

    override fun init(protocol: IProtocol) {
        codec_openType = protocol.getCodec(EnumCodecInfo(MoneyBoxTypeEnum::class, false))
    }
}
