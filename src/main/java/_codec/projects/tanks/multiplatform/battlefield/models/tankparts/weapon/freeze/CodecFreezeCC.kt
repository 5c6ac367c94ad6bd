/*
 * Converts a FreezeCC to and from a protocol buffer as two floats, the damage cone angle then the
 * damage range, read and written in that one order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC

class CodecFreezeCC() : ICodec {
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = FreezeCC()
cc.damageAreaConeAngle = protocolBuffer.buffer.readFloat()
cc.damageAreaRange = protocolBuffer.buffer.readFloat()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
var cc : FreezeCC = `object` as FreezeCC
protocolBuffer.buffer.writeFloat(cc.damageAreaConeAngle)
protocolBuffer.buffer.writeFloat(cc.damageAreaRange)
}
/**
 * Empty because every field is a plain float and no nested codec is needed.
 */
override fun init(protocol : IProtocol) {
}
}
