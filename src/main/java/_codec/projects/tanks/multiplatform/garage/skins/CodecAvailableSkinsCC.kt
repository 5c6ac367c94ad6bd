/*
 * Turns an AvailableSkinsCC into protocol bytes and back by passing its single skins field to a
 * list-of-IGameObject codec fetched from the protocol. init must run before decode or encode,
 * because the lateinit codec is only assigned there.
 */
package _codec.projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC

class CodecAvailableSkinsCC() : ICodec {
	
	private lateinit var codec_skins: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_skins = protocol.getCodec(
			ListCodecInfo(
				TypeCodecInfo(
					IGameObject::class, false
				), false
			)
		)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		var result = AvailableSkinsCC()
		result.skins = codec_skins.decode(protocolBuffer) as List<alternativa.client.type.IGameObject>
		
		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is refused with an exception instead of being written; the message points
		// to the annotation for optional values.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as AvailableSkinsCC
		
		codec_skins.encode(protocolBuffer, input.skins)
	}
}
