/*
 * Converts a TwinsCC to and from a protocol buffer as two floats, shellRadius then speed. decode
 * and encode keep the same order, so each reads what the other writes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

class CodecTwinsCC : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = TwinsCC()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.speed = protocolBuffer.buffer.readFloat()
		return cc
    }

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		_encode(protocolBuffer,obj)
	}

	private fun _encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
	   if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
		// An argument that is not a TwinsCC fails this cast with ClassCastException before
		// anything is written.
		val cc = obj as TwinsCC
		protocolBuffer.buffer.writeFloat(cc.shellRadius)
		protocolBuffer.buffer.writeFloat(cc.speed)
	}	
}
