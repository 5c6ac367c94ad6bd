/*
 * Serializes a BuyableCC as three fields in a fixed order. A boolean flag and a GameCurrencyEnum
 * go through delegate codecs set up in init, and the price follows as a raw int. Nothing on the
 * wire names the fields, so decode and encode must keep the same sequence. Calling either one
 * before init fails on the uninitialized lateinit delegates.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.buyable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC

public class CodecBuyableCC() : ICodec {
  private lateinit var codec_buyable: ICodec

  private lateinit var codec_currencyId: ICodec

  public override fun init(protocol: IProtocol) {
    codec_buyable =
        protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
    // The currency is looked up with EnumCodecInfo rather than TypeCodecInfo, so its wire form is
    // whatever the protocol's enum codec produces.
    codec_currencyId =
        protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val newObject = BuyableCC()
    
	newObject.buyable = codec_buyable.decode(protocolBuffer) as kotlin.Boolean
	newObject.currencyId = codec_currencyId.decode(protocolBuffer) as GameCurrencyEnum
	// The price is read last, right after the delegate-decoded currency, because encode writes it
	// in that position.
	newObject.priceWithoutDiscount = protocolBuffer.buffer.readInt()
	return newObject  
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
    if (optionalMap == null)
     throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val castedObject = optionalMap as BuyableCC
    codec_buyable.encode(protocolBuffer, castedObject.buyable)
    codec_currencyId.encode(protocolBuffer, castedObject.currencyId)
    protocolBuffer.buffer.writeInt(castedObject.priceWithoutDiscount)
  }
}
