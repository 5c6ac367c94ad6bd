/*
 * Reads and writes a ClanNotifierData as eleven values in one fixed order. Lists, booleans and the
 * two nullable strings go through codecs obtained in init. The clan id, minimum rank, restriction
 * time and user id are written straight to the underlying buffer with no codec. decode and encode
 * walk the same sequence, so adding or moving a field means changing both methods, and init where
 * a codec is involved.
 */
package _codec.projects.tanks.multiplatform.clans.notifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.permissions.ClanAction
import projects.tanks.multiplatform.clans.notifier.ClanNotifierData

public class CodecClanNotifierData : ICodec {
	private lateinit var codec_clanAction: ICodec
	private lateinit var codec_clanIncoming: ICodec
	private lateinit var codec_clanMember: ICodec
	private lateinit var codec_clanName: ICodec
	private lateinit var codec_clanOutgoing: ICodec
	private lateinit var codec_clanTag: ICodec
	private lateinit var codec_incomingRequestEnabled: ICodec

	override fun init(protocol: IProtocol) {
		// The actions are a list of enum values, and the incoming and outgoing entries are lists
		// of Long; decode casts all three to non-null lists.
		this.codec_clanAction = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ClanAction::class, false), false))
		this.codec_clanIncoming = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		this.codec_clanMember = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		this.codec_clanName = protocol.getCodec(TypeCodecInfo(String::class, true))
		this.codec_clanOutgoing = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		this.codec_clanTag = protocol.getCodec(TypeCodecInfo(String::class, true))
		this.codec_incomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = ClanNotifierData().apply {
			this.clanAction =  codec_clanAction.decode(protocolBuffer) as List<ClanAction>
			// clanId sits between the action list and the incoming list in the stream and is read
			// as a raw long, so encode must write it at the same point.
			this.clanId =  protocolBuffer.buffer.readLong()
			this.clanIncoming =  codec_clanIncoming.decode(protocolBuffer) as List<Long>
			this.clanMember =  codec_clanMember.decode(protocolBuffer) as Boolean
			this.clanName =  codec_clanName.decode(protocolBuffer) as String?
			this.clanOutgoing =  codec_clanOutgoing.decode(protocolBuffer) as List<Long>
			this.clanTag =  codec_clanTag.decode(protocolBuffer) as String?
			this.incomingRequestEnabled =  codec_incomingRequestEnabled.decode(protocolBuffer) as Boolean
			// minRankForJoinClan is read with readInt, while the two values after it use readLong.
			// encode must use the matching writeInt and writeLong calls in this order, or every
			// later value shifts.
			this.minRankForJoinClan =  protocolBuffer.buffer.readInt()
			this.restrictionTimeJoinClan =  protocolBuffer.buffer.readLong()
			this.userId =  protocolBuffer.buffer.readLong()
		}

		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castObject = `object` as ClanNotifierData
		this.codec_clanAction.encode(protocolBuffer, castObject.clanAction)
		protocolBuffer.buffer.writeLong(castObject.clanId)
		this.codec_clanIncoming.encode(protocolBuffer, castObject.clanIncoming)
		this.codec_clanMember.encode(protocolBuffer, castObject.clanMember)
		this.codec_clanName.encode(protocolBuffer, castObject.clanName)
		this.codec_clanOutgoing.encode(protocolBuffer, castObject.clanOutgoing)
		this.codec_clanTag.encode(protocolBuffer, castObject.clanTag)
		this.codec_incomingRequestEnabled.encode(protocolBuffer, castObject.incomingRequestEnabled)
		protocolBuffer.buffer.writeInt(castObject.minRankForJoinClan)
		protocolBuffer.buffer.writeLong(castObject.restrictionTimeJoinClan)
		protocolBuffer.buffer.writeLong(castObject.userId)
	}
}
