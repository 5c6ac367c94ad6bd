/*
 * Reads and writes a GoldBonusCC whose only field is a list of BonusRegionData, passing the whole
 * list to one codec that the protocol supplies in init. init must run before decode or encode,
 * because the lateinit codec field otherwise throws on first use. Encoding a null object throws
 * instead of writing anything.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC

class CodecGoldBonusCC : ICodec {
  private lateinit var codec_regionsData:ICodec

  override fun init(protocol: IProtocol) {
    codec_regionsData = protocol.getCodec(
    			ListCodecInfo(
    				TypeCodecInfo(BonusRegionData::class, false),
    				false)
    		)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val goldBonusCC = GoldBonusCC()
    // The cast cannot check the element type, so a list holding other elements is only caught
    // later, when an element is read as BonusRegionData.
    goldBonusCC.regionsData = codec_regionsData.decode(protocolBuffer) as List<BonusRegionData>
    return goldBonusCC
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val goldBonusCC = optionalObject as GoldBonusCC
    codec_regionsData.encode(protocolBuffer, goldBonusCC.regionsData)
  }

}
