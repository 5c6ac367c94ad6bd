/*
 * Reads and writes a ShopItemOneTimePurchaseCC as two booleans: the one-time purchase flag, then
 * the tried-to-buy flag. Both go through Boolean codecs that init gets from the protocol, so init
 * has to run before decode or encode, or the lateinit fields will throw.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.onetimepurchase

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC

class CodecShopItemOneTimePurchaseCC : ICodec {

    private lateinit var codec_oneTimePurchase: ICodec

    private lateinit var codec_triedToBuy: ICodec

    override fun init(protocol: IProtocol) {
        codec_oneTimePurchase = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_triedToBuy = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * The two flags share a type, so nothing in the data tells them apart, and only reading them
     * in the order encode writes them puts each value in its own field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any = ShopItemOneTimePurchaseCC().apply {
        oneTimePurchase = codec_oneTimePurchase.decode(protocolBuffer) as Boolean
        triedToBuy = codec_triedToBuy.decode(protocolBuffer) as Boolean
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = try {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as ShopItemOneTimePurchaseCC
        codec_oneTimePurchase.encode(protocolBuffer, realObj.oneTimePurchase)
        codec_triedToBuy.encode(protocolBuffer, realObj.triedToBuy)
    } catch (e: Exception) {
        throw e
    }
}
