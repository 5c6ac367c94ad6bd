/*
 * Serializes ForeignClanData field by field into a ProtocolBuffer and rebuilds it in the same
 * order. Booleans, strings and the user list go through sub-codecs that init fetches from the
 * protocol, while longs and ints are written straight to the underlying buffer. init must be
 * called before decode or encode, and the two methods must keep an identical field order, since
 * nothing on the wire names the fields.
 */
package _codec.projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData

class CodecForeignClanData : ICodec
{
	private lateinit var codecBlocked: ICodec

	private lateinit var codecDescription: ICodec

	private lateinit var codecIncomingRequestEnabled: ICodec

	private lateinit var codecMemberClan: ICodec

	private lateinit var codecName: ICodec

	private lateinit var codecReasonForBlocking: ICodec

	private lateinit var codecRequestInIncoming: ICodec

	private lateinit var codecRequestInOutgoing: ICodec

	private lateinit var codecTag: ICodec

	private lateinit var codecUsers: ICodec

	// Each codec is looked up once here, and a decode or encode before init fails on an
	// uninitialized lateinit field.
	override fun init(protocol: IProtocol) {
		codecBlocked = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// Passing true marks the description codec as nullable, matching the String? cast in
		// decode; reasonForBlocking is the only other nullable field.
		codecDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
		codecIncomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecMemberClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codecReasonForBlocking = protocol.getCodec(TypeCodecInfo(String::class, true))
		codecRequestInIncoming = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecRequestInOutgoing = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecTag = protocol.getCodec(TypeCodecInfo(String::class, false))
		codecUsers = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		return ForeignClanData().apply {
			this.blocked = codecBlocked.decode(protocolBuffer) as Boolean
			// Raw reads take 8 bytes per long and 4 per int with no codec framing, so createTime
			// and creatorId occupy 16 bytes right after the blocked flag.
			this.createTime = protocolBuffer.buffer.readLong()
			this.creatorId = protocolBuffer.buffer.readLong()
			this.description = codecDescription.decode(protocolBuffer) as String?
			this.flagId = protocolBuffer.buffer.readLong()
			this.incomingRequestEnabled = codecIncomingRequestEnabled.decode(protocolBuffer) as Boolean
			this.maxMembers = protocolBuffer.buffer.readInt()
			this.memberClan = codecMemberClan.decode(protocolBuffer) as Boolean
			this.minRankForAddClan = protocolBuffer.buffer.readInt()
			this.name = codecName.decode(protocolBuffer) as String
			this.reasonForBlocking = codecReasonForBlocking.decode(protocolBuffer) as String?
			this.requestInIncoming = codecRequestInIncoming.decode(protocolBuffer) as Boolean
			this.requestInOutgoing = codecRequestInOutgoing.decode(protocolBuffer) as Boolean
			this.tag = codecTag.decode(protocolBuffer) as String
			this.timeBlocking = protocolBuffer.buffer.readLong()
			// The user list comes last, and a mismatch anywhere earlier shifts every following
			// read, so it would decode from the wrong offset.
			this.users = codecUsers.decode(protocolBuffer) as List<UserData>
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null object is rejected because none of these codecs writes a presence marker for the
		// object as a whole.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optionalObject as ForeignClanData
		codecBlocked.encode(protocolBuffer, obj.blocked)
		protocolBuffer.buffer.writeLong(obj.createTime)
		protocolBuffer.buffer.writeLong(obj.creatorId)
		codecDescription.encode(protocolBuffer, obj.description)
		protocolBuffer.buffer.writeLong(obj.flagId)
		codecIncomingRequestEnabled.encode(protocolBuffer, obj.incomingRequestEnabled)
		protocolBuffer.buffer.writeInt(obj.maxMembers)
		codecMemberClan.encode(protocolBuffer, obj.memberClan)
		protocolBuffer.buffer.writeInt(obj.minRankForAddClan)
		codecName.encode(protocolBuffer, obj.name)
		codecReasonForBlocking.encode(protocolBuffer, obj.reasonForBlocking)
		codecRequestInIncoming.encode(protocolBuffer, obj.requestInIncoming)
		codecRequestInOutgoing.encode(protocolBuffer, obj.requestInOutgoing)
		codecTag.encode(protocolBuffer, obj.tag)
		// Order here mirrors decode exactly, with timeBlocking between tag and users, so moving or
		// adding a field requires the same change in both methods.
		protocolBuffer.buffer.writeLong(obj.timeBlocking)
		codecUsers.encode(protocolBuffer, obj.users)
	}
}
