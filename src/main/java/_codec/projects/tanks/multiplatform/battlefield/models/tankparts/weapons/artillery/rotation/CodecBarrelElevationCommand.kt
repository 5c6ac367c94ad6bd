/*
 * Converts a BarrelElevationCommand to and from a protocol buffer in the same layout as the
 * elevating-barrel state: a control value through the protocol's Byte codec, then an elevation
 * float.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand

class CodecBarrelElevationCommand : ICodec {
    
    private lateinit var codec_control : ICodec
    
    /**
     * Must be called before decode or encode. Until then the lateinit codec_control is unset, and
     * its first use throws.
     */
    override fun init(protocol: IProtocol) {
		codec_control = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val command = BarrelElevationCommand()
		// The cast assumes the Byte codec returns a Byte; any other value fails with
		// ClassCastException.
		command.control = codec_control.decode(protocolBuffer) as Byte 
		command.elevation = protocolBuffer.buffer.readFloat()
		return command
    }

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		_encode(protocolBuffer,obj)
	}

	private fun _encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
	   if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
		val command = obj as BarrelElevationCommand
		codec_control.encode(protocolBuffer, command.control)
		protocolBuffer.buffer.writeFloat(command.elevation)
	}	
}
