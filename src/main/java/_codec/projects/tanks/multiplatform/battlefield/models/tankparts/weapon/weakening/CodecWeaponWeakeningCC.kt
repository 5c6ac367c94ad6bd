/*
 * Converts a WeaponWeakeningCC to and from a protocol buffer as three floats, read and written in
 * one fixed order. No field tags are written, so that order is the whole format.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC

class CodecWeaponWeakeningCC : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = WeaponWeakeningCC()
		// The read order must match _encode exactly. All three values are floats, so swapping two
		// lines would quietly load minimumDamagePercent into a radius field instead of failing.
		cc.maximumDamageRadius = protocolBuffer.buffer.readFloat()
		cc.minimumDamagePercent = protocolBuffer.buffer.readFloat()
		cc.minimumDamageRadius = protocolBuffer.buffer.readFloat()
		return cc
    }

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		_encode(protocolBuffer,obj)
	}

	private fun _encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
	   if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
		val cc = obj as WeaponWeakeningCC
		protocolBuffer.buffer.writeFloat(cc.maximumDamageRadius)
		protocolBuffer.buffer.writeFloat(cc.minimumDamagePercent)
		protocolBuffer.buffer.writeFloat(cc.minimumDamageRadius)
	}	
}
