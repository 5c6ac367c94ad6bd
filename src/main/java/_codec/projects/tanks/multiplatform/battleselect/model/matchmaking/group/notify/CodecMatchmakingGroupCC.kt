/*
 * Converts a MatchmakingGroupCC, whose only content is a list of users, by handing the whole list
 * to one codec built in init. That list codec is built from MatchmakingUserData type info, so the
 * protocol's codec for that type handles each element. init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

class CodecMatchmakingGroupCC : ICodec {

	private lateinit var codec_users: ICodec

	override fun init(protocol: IProtocol) {
		codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MatchmakingUserData::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject =  MatchmakingGroupCC()
		// The decoded value is cast to List<MatchmakingUserData> without checking the element
		// types.
		newObject.users = codec_users.decode(protocolBuffer)as List<MatchmakingUserData>
		return newObject
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// Only the group object itself is checked for null here.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObject = optionalObject as MatchmakingGroupCC
		codec_users.encode(protocolBuffer,castedObject.users as Any?)
	}
}
