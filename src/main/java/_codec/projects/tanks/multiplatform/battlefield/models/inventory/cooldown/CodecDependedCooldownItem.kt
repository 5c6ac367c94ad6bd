/*
 * Converts a DependedCooldownItem to and from a ProtocolBuffer as an int duration followed by a
 * long id, written straight to the underlying buffer with no nested codecs, so init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.cooldown

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem

class CodecDependedCooldownItem : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = DependedCooldownItem()
    cc.duration = protocolBuffer.buffer.readInt()
    cc.id = protocolBuffer.buffer.readLong()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as DependedCooldownItem
    // This order must match decode, because swapping the int and the long would shift every later
    // read.
    protocolBuffer.buffer.writeInt(cc.duration)
    protocolBuffer.buffer.writeLong(cc.id)
  }

  override fun init(protocol: IProtocol) {
  }
}
