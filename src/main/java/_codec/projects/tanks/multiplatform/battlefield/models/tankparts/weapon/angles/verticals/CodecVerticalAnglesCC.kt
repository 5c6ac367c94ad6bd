/*
 * Converts a VerticalAnglesCC to and from a protocol buffer as two floats, with the down angle
 * first and the up angle second, in both directions.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC

class CodecVerticalAnglesCC() : ICodec {
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = VerticalAnglesCC()
cc.angleDown = protocolBuffer.buffer.readFloat()
cc.angleUp = protocolBuffer.buffer.readFloat()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
// The cast throws ClassCastException for any other type, so encode accepts only VerticalAnglesCC
// values.
var cc : VerticalAnglesCC = `object` as VerticalAnglesCC
protocolBuffer.buffer.writeFloat(cc.angleDown)
protocolBuffer.buffer.writeFloat(cc.angleUp)
}
override fun init(protocol : IProtocol) {
}
}
