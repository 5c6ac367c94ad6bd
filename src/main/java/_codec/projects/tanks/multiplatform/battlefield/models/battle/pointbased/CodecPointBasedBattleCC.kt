/*
 * Converts a PointBasedBattleCC to and from a protocol buffer as two consecutive lists, flags
 * first and team points second. Each list goes through a list codec that init builds from the
 * element class, so every element is handled by the codec for ClientFlag or ClientTeamPoint. init
 * must run before decode or encode. encode throws on a null object.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

class CodecPointBasedBattleCC : ICodec {
	private lateinit var codec_flags: ICodec
	
	private lateinit var codec_teamPoints: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_flags = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientFlag::class, false), false))
		codec_teamPoints = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientTeamPoint::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc: PointBasedBattleCC = PointBasedBattleCC()
		// Flags must be decoded before team points because encode writes them in that order, and
		// the second list starts where the first one ends.
		cc.flags = codec_flags.decode(protocolBuffer) as List<ClientFlag>
		cc.teamPoints = codec_teamPoints.decode(protocolBuffer) as List<ClientTeamPoint>
		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc: PointBasedBattleCC = obj as PointBasedBattleCC
		codec_flags.encode(protocolBuffer, cc.flags)
		codec_teamPoints.encode(protocolBuffer, cc.teamPoints)
	}
}
