/*
 * Serializes a ClientTeamPoint as the flag base position, then an integer id, then the team value,
 * in that order in both directions. The position and the team go through codecs looked up once in
 * init. The id is read and written directly on the underlying buffer between them. Changing the
 * order in only one of the two methods would misalign every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecClientTeamPoint : ICodec {
	private lateinit var codec_flagBasePosition: ICodec
	
	private lateinit var codec_teamType: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_flagBasePosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_teamType = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val teamPoint: ClientTeamPoint = ClientTeamPoint()
		teamPoint.flagBasePosition = codec_flagBasePosition.decode(protocolBuffer) as Vector3
		// The id sits between two codec-handled fields, so this raw int read must stay in exactly
		// this place to match encode.
		teamPoint.id = protocolBuffer.buffer.readInt()
		teamPoint.teamType = codec_teamType.decode(protocolBuffer) as BattleTeam
		return teamPoint
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null point throws instead of writing anything, so nothing reaches the buffer for it.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val teamPoint: ClientTeamPoint = obj as ClientTeamPoint
		codec_flagBasePosition.encode(protocolBuffer, teamPoint.flagBasePosition)
		protocolBuffer.buffer.writeInt(teamPoint.id)
		codec_teamType.encode(protocolBuffer, teamPoint.teamType)
	}
}
