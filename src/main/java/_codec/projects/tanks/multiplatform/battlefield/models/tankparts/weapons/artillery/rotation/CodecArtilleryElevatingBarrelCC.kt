/*
 * Converts an ArtilleryElevatingBarrelCC to and from a protocol buffer. control goes through a
 * Byte codec fetched from the protocol, and elevation is written directly as a float. init must
 * run before decode or encode, because the Byte codec is held in a lateinit field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC

class CodecArtilleryElevatingBarrelCC : ICodec {
    
    /**
     * Set only in init, so calling decode or encode first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codec_control : ICodec
    
    override fun init(protocol: IProtocol) {
		codec_control = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = ArtilleryElevatingBarrelCC()
		// control is decoded before elevation because _encode writes it first.
		cc.control = codec_control.decode(protocolBuffer) as Byte 
		cc.elevation = protocolBuffer.buffer.readFloat()
		return cc
    }

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		_encode(protocolBuffer,obj)
	}

	private fun _encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
	   if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
		val cc = obj as ArtilleryElevatingBarrelCC
		codec_control.encode(protocolBuffer, cc.control)
		protocolBuffer.buffer.writeFloat(cc.elevation)
	}	
}
