/*
 * Serializes team-battle statistics as two raw ints, blue score then red score, followed by the
 * blue and red UserInfo lists, which are written by codecs that init obtains from the protocol.
 * decode reads the same four items in the same order, so encode and decode must change together.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC

class CodecStatisticsTeamCC : ICodec {
	private lateinit var codecUsersInfoBlue: ICodec

	private lateinit var codecUsersInfoRed: ICodec

	override fun init(protocol: IProtocol) {
		codecUsersInfoBlue = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
		// Both fields are requested with the same descriptor, so the blue and red lists share one
		// wire format.
		codecUsersInfoRed = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = StatisticsTeamCC()
		cc.blueScore = protocolBuffer.buffer.readInt()
		cc.redScore = protocolBuffer.buffer.readInt()
		cc.usersInfoBlue =  codecUsersInfoBlue.decode(protocolBuffer) as List<UserInfo>
		cc.usersInfoRed =  codecUsersInfoRed.decode(protocolBuffer) as List<UserInfo>
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as StatisticsTeamCC
		// The scores go out before the lists because decode reads them first.
		protocolBuffer.buffer.writeInt(cc.blueScore)
		protocolBuffer.buffer.writeInt(cc.redScore)
		codecUsersInfoBlue.encode(protocolBuffer, cc.usersInfoBlue)
		codecUsersInfoRed.encode(protocolBuffer, cc.usersInfoRed)
	}
}
