/*
 * Converts TutorialHintsData to and from a ProtocolBuffer as seven fields, five Booleans and two
 * Longs, each through its own codec fetched from the protocol. init fills these delegate codecs
 * and must precede decode or encode. decode and encode walk the fields in the same alphabetical
 * order, so both sides of the stream depend on that sequence.
 */
package _codec.projects.tanks.multiplatform.panel.model.tutorialhints

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData

class CodecTutorialHintsData : ICodec {
 private lateinit var  `codec_canBuyTargetItem`: ICodec
 private lateinit var  `codec_canUpgrageCurrentTurret`: ICodec
 private lateinit var  `codec_hasUntakenQuestPrize`: ICodec
 private lateinit var  `codec_mountedTurretId`: ICodec
 private lateinit var  `codec_neverBoughtTurretOrWeapon`: ICodec
 private lateinit var  `codec_neverUpgradeTurretOrWeapon`: ICodec
 private lateinit var  `codec_targetToBuyItemId`: ICodec

  /**
   * Each field asks the protocol for a codec by its Kotlin type, Boolean or Long, with the second
   * TypeCodecInfo argument false for all seven lookups.
   */
  override fun init(protocol: IProtocol) {
    codec_canBuyTargetItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_canUpgrageCurrentTurret = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_hasUntakenQuestPrize = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_mountedTurretId = protocol.getCodec(TypeCodecInfo(Long::class, false))
    codec_neverBoughtTurretOrWeapon = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_neverUpgradeTurretOrWeapon = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_targetToBuyItemId = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  @Suppress("UNCHECKED_CAST") 
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // Fields are read in exactly the order encode writes them. Reordering one method without the
    // other would shift every later value; for example, moving mountedTurretId ahead of
    // canBuyTargetItem in only one method would read Long bytes as a flag.
    val obj = TutorialHintsData()
    obj.canBuyTargetItem = codec_canBuyTargetItem.decode(protocolBuffer) as kotlin.Boolean
    obj.canUpgrageCurrentTurret = codec_canUpgrageCurrentTurret.decode(protocolBuffer) as kotlin.Boolean
    obj.hasUntakenQuestPrize = codec_hasUntakenQuestPrize.decode(protocolBuffer) as kotlin.Boolean
    obj.mountedTurretId = codec_mountedTurretId.decode(protocolBuffer) as kotlin.Long
    obj.neverBoughtTurretOrWeapon = codec_neverBoughtTurretOrWeapon.decode(protocolBuffer) as kotlin.Boolean
    obj.neverUpgradeTurretOrWeapon = codec_neverUpgradeTurretOrWeapon.decode(protocolBuffer) as kotlin.Boolean
    obj.targetToBuyItemId = codec_targetToBuyItemId.decode(protocolBuffer) as kotlin.Long
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is refused before any field is written, so a failed call adds nothing from this object
    // to the buffer.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData
    codec_canBuyTargetItem.encode(protocolBuffer, obj.canBuyTargetItem)
    codec_canUpgrageCurrentTurret.encode(protocolBuffer, obj.canUpgrageCurrentTurret)
    codec_hasUntakenQuestPrize.encode(protocolBuffer, obj.hasUntakenQuestPrize)
    codec_mountedTurretId.encode(protocolBuffer, obj.mountedTurretId)
    codec_neverBoughtTurretOrWeapon.encode(protocolBuffer, obj.neverBoughtTurretOrWeapon)
    codec_neverUpgradeTurretOrWeapon.encode(protocolBuffer, obj.neverUpgradeTurretOrWeapon)
    codec_targetToBuyItemId.encode(protocolBuffer, obj.targetToBuyItemId)
  }
}
