/*
 * Converts an ArtilleryCC to and from a protocol buffer as six floats followed by one int, with
 * fields in alphabetical name order on both sides. decode and encode must stay in step, so a new
 * field has to go into the same position in both.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class CodecArtilleryCC : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = ArtilleryCC()
		cc.chargingTime = protocolBuffer.buffer.readFloat()
		cc.initialTurretAngle = protocolBuffer.buffer.readFloat()
		cc.maxShellSpeed = protocolBuffer.buffer.readFloat()
		cc.minShellSpeed = protocolBuffer.buffer.readFloat()
		cc.shellGravityCoef = protocolBuffer.buffer.readFloat()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		// speedsCount is the only field read as an int. It must use readInt here because _encode
		// writes it with writeInt.
		cc.speedsCount = protocolBuffer.buffer.readInt()
		return cc
    }

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		_encode(protocolBuffer,obj)
	}

	private fun _encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
	   // Null is rejected with a message pointing to @ProtocolOptional, and no marker for an
	   // absent value is written.
	   if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
		val cc = obj as ArtilleryCC
		protocolBuffer.buffer.writeFloat(cc.chargingTime)
		protocolBuffer.buffer.writeFloat(cc.initialTurretAngle)
		protocolBuffer.buffer.writeFloat(cc.maxShellSpeed)
		protocolBuffer.buffer.writeFloat(cc.minShellSpeed)
		protocolBuffer.buffer.writeFloat(cc.shellGravityCoef)
		protocolBuffer.buffer.writeFloat(cc.shellRadius)
		protocolBuffer.buffer.writeInt(cc.speedsCount)
	}	
}
