/*
 * Converts an AimAssistCC to and from a protocol buffer as one float, the angle step, followed by
 * one int, the directions count. Decode and encode must keep this same order, because the stream
 * carries no field tags.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC

class CodecAimAssistCC() : ICodec {
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = AimAssistCC()
cc.angleStep = protocolBuffer.buffer.readFloat()
cc.directionsCount = protocolBuffer.buffer.readInt()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
// Null is refused with an exception instead of being written.
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
var cc : AimAssistCC = `object` as AimAssistCC
protocolBuffer.buffer.writeFloat(cc.angleStep)
protocolBuffer.buffer.writeInt(cc.directionsCount)
}
override fun init(protocol : IProtocol) {
}
}
