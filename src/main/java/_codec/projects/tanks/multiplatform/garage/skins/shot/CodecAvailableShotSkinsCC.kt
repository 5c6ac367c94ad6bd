/*
 * Encodes and decodes an AvailableShotSkinsCC through one list codec for its skins field, built in
 * init from a list of IGameObject elements. decode always returns a new object holding the decoded
 * list.
 */
package _codec.projects.tanks.multiplatform.garage.skins.shot

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC

class CodecAvailableShotSkinsCC() : ICodec {
	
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
		var result = AvailableShotSkinsCC()
		// The list cast is the only conversion; the elements come from the element codec as they
		// are.
		result.skins = codec_skins.decode(protocolBuffer) as List<alternativa.client.type.IGameObject>
		
		return result
	}
	
	/**
	 * Null is rejected here rather than written.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as AvailableShotSkinsCC
		
		codec_skins.encode(protocolBuffer, input.skins)
	}
}
