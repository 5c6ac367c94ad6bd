/*
 * Converts a ResistancesCC to and from a protocol buffer by handing its single resistances field
 * to a list codec whose elements are ItemGarageProperty enum values. The lateinit codec field is
 * only set in init, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesCC

class CodecResistancesCC : ICodec {
  private lateinit var codec_resistances: ICodec

  override fun init(protocol: IProtocol) {
    // The list codec is fetched once here and then reused by every decode and encode call.
    codec_resistances = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ItemGarageProperty::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = ResistancesCC()
    res.resistances = codec_resistances.decode(protocolBuffer) as List<ItemGarageProperty>
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    if (optionalValue == null) {
      // A null value is rejected with an exception, and nothing is written to the buffer.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    } else{
      val value: ResistancesCC = optionalValue as ResistancesCC
      
      codec_resistances.encode(protocolBuffer, value.resistances)
    }
  }


}
