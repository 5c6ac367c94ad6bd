/*
 * Carries MobileLootBoxDeliveryCC as two raw ints: the give period in minutes, then the remaining
 * time in seconds. No sub-codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox.MobileLootBoxDeliveryCC

class CodecMobileLootBoxDeliveryCC : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = MobileLootBoxDeliveryCC()
    // The reads mirror the write order in encode. Because both fields are plain ints, swapping
    // them would silently exchange minutes and seconds.
    cc.periodOfGiveLootBoxInMin = protocolBuffer.buffer.readInt()
    cc.remainingTimeToGiveLootBoxInSec = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as MobileLootBoxDeliveryCC
    protocolBuffer.buffer.writeInt(cc.periodOfGiveLootBoxInMin)
    protocolBuffer.buffer.writeInt(cc.remainingTimeToGiveLootBoxInSec)
  }
}
