/*
 * Encodes and decodes an UpgradingNotificationsCC, whose only field is a list of
 * UpgradingNotification objects. In init the list codec is looked up from the protocol by element
 * type, so each element is handled by whatever codec the protocol resolves for
 * UpgradingNotification. init must be called before decode or encode, since the lateinit field is
 * set only there.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotificationsCC

class CodecUpgradingNotificationsCC : ICodec {
  private lateinit var codec_upgradingNotifications: ICodec

  override fun init(protocol: IProtocol) {
    codec_upgradingNotifications = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UpgradingNotification::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = UpgradingNotificationsCC()
    // The whole list, including its elements, is read by the one list codec.
    res.upgradingNotifications = codec_upgradingNotifications.decode(protocolBuffer) as List<UpgradingNotification>
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    // Null is refused with an exception; the message points to the @ProtocolOptional annotation
    // for values that may be absent.
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    } else{
      val value: UpgradingNotificationsCC = optionalValue as UpgradingNotificationsCC
      
      codec_upgradingNotifications.encode(protocolBuffer, value.upgradingNotifications)
    }
  }


}
