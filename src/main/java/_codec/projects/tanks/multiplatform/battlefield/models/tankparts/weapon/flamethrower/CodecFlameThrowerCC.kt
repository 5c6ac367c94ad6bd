/*
 * Converts a FlameThrowerCC to and from a protocol buffer as two floats, cone angle then range,
 * with no nested codecs, so init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC

class CodecFlameThrowerCC() : ICodec {
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = FlameThrowerCC()
cc.coneAngle = protocolBuffer.buffer.readFloat()
cc.range = protocolBuffer.buffer.readFloat()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
var cc : FlameThrowerCC = `object` as FlameThrowerCC
// The write order matches the read order in decode; swapping them would swap cone angle and range
// on the other side.
protocolBuffer.buffer.writeFloat(cc.coneAngle)
protocolBuffer.buffer.writeFloat(cc.range)
}
override fun init(protocol : IProtocol) {
}
}
