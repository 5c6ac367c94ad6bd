/*
 * Converts a deathmatch statistics object to and from a protocol buffer by handing its single
 * users list to a list codec that the protocol supplies for UserInfo elements. init must run
 * before decode or encode, because the lateinit codec field is only assigned there.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC

class CodecStatisticsDMCC : ICodec {
	private lateinit var codecUsersInfo: ICodec

	override fun init(protocol: IProtocol) {
		codecUsersInfo = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val dmcc = StatisticsDMCC()
		val usersInfo =  codecUsersInfo.decode(protocolBuffer) as List<UserInfo>
		dmcc.usersInfo = usersInfo
		return dmcc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// This throws before anything is written, so a null object leaves the buffer
			// untouched.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val dmcc = obj as StatisticsDMCC
		codecUsersInfo.encode(protocolBuffer, dmcc.usersInfo)
	}
}
