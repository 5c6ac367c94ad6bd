/*
 * Converts MainQuestUserModelCC to and from a ProtocolBuffer, carrying only its showNotification
 * flag. init must run before decode or encode to fetch the non-nullable Boolean codec that both
 * use.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC

class CodecMainQuestUserModelCC: ICodec
{
	private lateinit var codec_showNotification: ICodec
	
	
	override fun init(protocol: IProtocol) 
	{
		codec_showNotification = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): MainQuestUserModelCC
	{
		val it = MainQuestUserModelCC()
		it.showNotification = codec_showNotification.decode(protocolBuffer) as Boolean
		return it
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?)
	{
		// A null object is refused, and otherwise the one flag is the only value this method
		// writes.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val it = obj as MainQuestUserModelCC
		codec_showNotification.encode(protocolBuffer, it.showNotification)
	}
}
