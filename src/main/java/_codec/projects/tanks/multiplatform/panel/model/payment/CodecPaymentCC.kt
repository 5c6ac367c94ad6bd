/*
 * Serializes a PaymentCC as six fields in a fixed sequence: a category enum, a hide-links flag, a
 * description string, then three lists of game objects for pay modes, shop categories and shop
 * items. Each field goes through a codec that init obtains from the protocol, so init must run
 * before any decode or encode. decode and encode walk the fields in the same order, which is what
 * lets one side read what the other wrote.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.payment.PaymentCC

class CodecPaymentCC : ICodec {

    /**
     * Each codec field is assigned once in init and is then reused for every object this instance
     * handles.
     */
    @Suppress("PrivatePropertyName")
    private lateinit var codec_currentCategoryType: ICodec
    @Suppress("PrivatePropertyName")
    private lateinit var codec_hideLinks: ICodec
    @Suppress("PrivatePropertyName")
    private lateinit var codec_manualDescription: ICodec
    @Suppress("PrivatePropertyName")
    private lateinit var codec_payModes: ICodec
    @Suppress("PrivatePropertyName")
    private lateinit var codec_shopCategories: ICodec
    @Suppress("PrivatePropertyName")
    private lateinit var codec_shopItems: ICodec

    /**
     * Needed because the list casts below cannot check element types at runtime, so a list holding
     * something other than IGameObject would only fail later, where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = PaymentCC()
        obj.currentCategoryType = codec_currentCategoryType.decode(protocolBuffer) as ShopCategoryEnum
        obj.hideLinks = codec_hideLinks.decode(protocolBuffer) as Boolean
        obj.manualDescription = codec_manualDescription.decode(protocolBuffer) as String
        obj.payModes = codec_payModes.decode(protocolBuffer) as List<IGameObject>
        obj.shopCategories = codec_shopCategories.decode(protocolBuffer) as List<IGameObject>
        obj.shopItems = codec_shopItems.decode(protocolBuffer) as List<IGameObject>
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val o = obj as PaymentCC
        // The write order must mirror the read order in decode; reordering one without the other
        // shifts every later field.
        codec_currentCategoryType.encode(protocolBuffer, o.currentCategoryType)
        codec_hideLinks.encode(protocolBuffer, o.hideLinks)
        codec_manualDescription.encode(protocolBuffer, o.manualDescription)
        codec_payModes.encode(protocolBuffer, o.payModes)
        codec_shopCategories.encode(protocolBuffer, o.shopCategories)
        codec_shopItems.encode(protocolBuffer, o.shopItems)
    }

    override fun init(protocol: IProtocol) {
        codec_currentCategoryType = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
        codec_hideLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_manualDescription = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_payModes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        codec_shopCategories = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        codec_shopItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }
}
