/*
 * Reads and writes a Vector3d as three consecutive floats x, y, z, with no header or nested codec,
 * so init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.types.Vector3d

@Suppress("UNCHECKED_CAST")
class CodecVector3d : ICodec {

	override fun decode(protocolBuffer: ProtocolBuffer) : Any {
		val `object` = Vector3d()
		`object`.x = protocolBuffer.getBuffer().readFloat()
		`object`.y = protocolBuffer.getBuffer().readFloat()
		`object`.z = protocolBuffer.getBuffer().readFloat()
		
		return `object`
	}
	
	/**
	 * Null throws here. The fields are written in the same x, y, z order that decode reads, and
	 * swapping any pair would mix up the axes without any error.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val `object` = obj as Vector3d
		protocolBuffer.getBuffer().writeFloat(`object`.x)
		protocolBuffer.getBuffer().writeFloat(`object`.y)
		protocolBuffer.getBuffer().writeFloat(`object`.z)
	}
	
	override fun init(protocol: IProtocol) {
		
	}
}
