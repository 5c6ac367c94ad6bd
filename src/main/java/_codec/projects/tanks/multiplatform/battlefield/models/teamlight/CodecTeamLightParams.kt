/*
 * Converts a TeamLightParams: two raw floats for attenuationBegin and attenuationEnd, a BattleMode
 * through an enum codec, then three TeamLightColorParams for the blue, neutral and red teams. init
 * resolves the four nested codecs from the protocol and must run before any decode or encode. The
 * three team codecs are requested with identical TypeCodecInfo arguments. decode and encode walk
 * the fields in one fixed order, and the data's reader and writer must both use that order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams
import projects.tanks.multiplatform.battleservice.BattleMode

class CodecTeamLightParams : ICodec {
	private lateinit var codec_battleMode: ICodec

	private lateinit var codec_blueTeam: ICodec

	private lateinit var codec_neutralTeam: ICodec

	private lateinit var codec_redTeam: ICodec

	override fun init(protocol: IProtocol) {
		codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, false))
		codec_blueTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
		codec_neutralTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
		codec_redTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val codec = TeamLightParams()
		codec.attenuationBegin = protocolBuffer.buffer.readFloat()
		codec.attenuationEnd = protocolBuffer.buffer.readFloat()
		codec.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode
		// The wire order is blue, neutral, red. All three share one type, so swapping two of these
		// lines would mislabel team colors without raising any decode error.
		codec.blueTeam = codec_blueTeam.decode(protocolBuffer) as TeamLightColorParams
		codec.neutralTeam = codec_neutralTeam.decode(protocolBuffer) as TeamLightColorParams
		codec.redTeam = codec_redTeam.decode(protocolBuffer) as TeamLightColorParams
		return codec
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codec = obj as TeamLightParams
		protocolBuffer.buffer.writeFloat(codec.attenuationBegin)
		protocolBuffer.buffer.writeFloat(codec.attenuationEnd)
		codec_battleMode.encode(protocolBuffer, codec.battleMode)
		codec_blueTeam.encode(protocolBuffer, codec.blueTeam)
		codec_neutralTeam.encode(protocolBuffer, codec.neutralTeam)
		codec_redTeam.encode(protocolBuffer, codec.redTeam)
	}
}
