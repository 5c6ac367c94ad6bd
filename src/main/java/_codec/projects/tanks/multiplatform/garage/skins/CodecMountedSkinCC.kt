/*
 * Reads and writes a MountedSkinCC whose only field, item, is a single IGameObject handled by a
 * codec the protocol supplies in init. decode builds a new MountedSkinCC and fills item. encode
 * casts its argument, so any other type throws ClassCastException, and then writes item.
 */
package _codec.projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.skins.MountedSkinCC

class CodecMountedSkinCC() : ICodec {
	
	private lateinit var codec_item: ICodec
	
	override fun init(protocol: IProtocol) {
		// Calling decode or encode before this assignment throws, because codec_item is lateinit.
		codec_item = protocol.getCodec(
			TypeCodecInfo(
				IGameObject::class, false
			)
		)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		var result = MountedSkinCC()
		result.item = codec_item.decode(protocolBuffer) as alternativa.client.type.IGameObject
		
		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as MountedSkinCC
		
		codec_item.encode(protocolBuffer, input.item)
	}
}
