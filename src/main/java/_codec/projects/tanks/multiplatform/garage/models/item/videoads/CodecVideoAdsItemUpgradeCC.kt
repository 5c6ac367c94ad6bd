/*
 * Converts a video-ads item upgrade config to and from the protocol buffer as two raw ints,
 * cooldownTimeInSec then timeToReduceUpdateInMin. It uses no sub-codecs, so init has nothing to
 * set up, and decode must read the fields in the same order that encode writes them.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.videoads

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeCC

class CodecVideoAdsItemUpgradeCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = VideoAdsItemUpgradeCC()
    cc.cooldownTimeInSec = protocolBuffer.buffer.readInt()
    cc.timeToReduceUpdateInMin = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected with an exception; the message names @ProtocolOptional as the way
    // to allow a missing value.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as VideoAdsItemUpgradeCC
    protocolBuffer.buffer.writeInt(cc.cooldownTimeInSec)
    protocolBuffer.buffer.writeInt(cc.timeToReduceUpdateInMin)
  }

  override fun init(protocol: IProtocol) {
  }
}
