/*
 * Converts a TeamLightCC, whose only field is a list of TeamLightParams, by handing the whole list
 * to a list codec obtained from the protocol. init must run before decode or encode, because the
 * lateinit codec field is unset until then and reading it would throw.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightCC
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams

class CodecTeamLightCC : ICodec {
	private lateinit var codec_lightModes: ICodec

	override fun init(protocol: IProtocol) {
		codec_lightModes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TeamLightParams::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val codec = TeamLightCC()
		// The list codec handles the list's own layout on the wire; the unchecked cast relies on
		// it returning TeamLightParams elements.
		codec.lightModes = codec_lightModes.decode(protocolBuffer) as List<TeamLightParams>
		return codec
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codec = obj as TeamLightCC
		codec_lightModes.encode(protocolBuffer, codec.lightModes)
	}
}
