/*
 * Converts a TeamLightColorParams as a color string, handled by the protocol's String codec,
 * followed by a raw float intensity. init must run first to resolve the string codec, and decode
 * reads the fields in the same order that encode writes them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams

class CodecTeamLightColorParams : ICodec {
	private lateinit var codec_color: ICodec

	override fun init(protocol: IProtocol) {
		codec_color = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val codec = TeamLightColorParams()
		codec.color = codec_color.decode(protocolBuffer) as String
		// The float is read only after the string codec has consumed its bytes, so the buffer is
		// positioned correctly for it.
		codec.intensity = protocolBuffer.buffer.readFloat()
		return codec
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codec = obj as TeamLightColorParams
		codec_color.encode(protocolBuffer, codec.color)
		protocolBuffer.buffer.writeFloat(codec.intensity)
	}
}
