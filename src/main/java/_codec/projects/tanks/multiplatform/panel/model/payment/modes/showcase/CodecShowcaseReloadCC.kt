/*
 * Converts a ShowcaseReloadCC to and from a ProtocolBuffer as two raw ints. It reads and writes
 * them directly on the underlying buffer, so there are no sub-codecs and init has nothing to
 * resolve.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadCC

class CodecShowcaseReloadCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ShowcaseReloadCC()
    // The wire order is price and then time, and encode writes them in the same order. Swapping
    // either side would silently exchange the two values.
    cc.nextReloadCoinPrice = protocolBuffer.buffer.readInt()
    cc.timeUntilFreeReloadMs = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = optionalObject as ShowcaseReloadCC
    protocolBuffer.buffer.writeInt(cc.nextReloadCoinPrice)
    protocolBuffer.buffer.writeInt(cc.timeUntilFreeReloadMs)
  }

  override fun init(protocol: IProtocol) {
  }
}
