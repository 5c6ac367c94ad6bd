/*
 * Serializes and deserializes ClanInfoCC, a clan's profile data, field by field into a
 * ProtocolBuffer. init asks the protocol for one sub-codec for each Boolean, String and list
 * field, and must run before decode or encode because those fields are lateinit. Long and Int
 * fields skip sub-codecs and go straight to the underlying buffer. decode and encode walk the same
 * fixed field sequence, so they must stay in lockstep for a value to round-trip.
 */
package _codec.projects.tanks.multiplatform.clans.clan.info

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.info.ClanInfoCC

class CodecClanInfoCC : ICodec {
    /**
     * These are set only in init; reading any of them before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codec_blocked: ICodec
    private lateinit var codec_description: ICodec
    private lateinit var codec_incomingRequestEnabled: ICodec
    private lateinit var codec_name: ICodec
    private lateinit var codec_reasonForBlocking: ICodec
    private lateinit var codec_self: ICodec
    private lateinit var codec_tag: ICodec
    private lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_blocked = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // The true flag appears only for description and reasonForBlocking, the two fields decode
        // casts to nullable String?; every other field passes false and is cast to a non-null
        // type.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_incomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_reasonForBlocking = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_self = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_tag = protocol.getCodec(TypeCodecInfo(String::class, false))
        // A non-null list of non-null Long elements, which decode casts to List<Long>.
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The read order here is the wire layout: blocked, createTime, creatorId, description and
        // so on through users. Inserting or moving one read shifts every field after it.
        val cc =  ClanInfoCC()
        cc.blocked = codec_blocked.decode(protocolBuffer) as Boolean
        cc.createTime = protocolBuffer.buffer.readLong()
        cc.creatorId = protocolBuffer.buffer.readLong()
        cc.description = codec_description.decode(protocolBuffer) as String?
        cc.flagId = protocolBuffer.buffer.readLong()
        cc.incomingRequestEnabled = codec_incomingRequestEnabled.decode(protocolBuffer) as Boolean
        cc.maxCharactersDescription = protocolBuffer.buffer.readInt()
        cc.maxMembers = protocolBuffer.buffer.readInt()
        cc.minRankForAddClan = protocolBuffer.buffer.readInt()
        cc.name = codec_name.decode(protocolBuffer) as String
        cc.reasonForBlocking = codec_reasonForBlocking.decode(protocolBuffer) as String?
        cc.self = codec_self.decode(protocolBuffer) as Boolean
        cc.tag = codec_tag.decode(protocolBuffer) as String
        cc.timeBlocking = protocolBuffer.buffer.readLong()
        cc.users = codec_users.decode(protocolBuffer) as List<Long>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected instead of being written, and the message points to marking
        // the field optional.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc =  obj as ClanInfoCC
        codec_blocked.encode(protocolBuffer, cc.blocked)
        protocolBuffer.buffer.writeLong(cc.createTime)
        protocolBuffer.buffer.writeLong(cc.creatorId)
        codec_description.encode(protocolBuffer, cc.description)
        protocolBuffer.buffer.writeLong(cc.flagId)
        codec_incomingRequestEnabled.encode(protocolBuffer, cc.incomingRequestEnabled)
        protocolBuffer.buffer.writeInt(cc.maxCharactersDescription)
        protocolBuffer.buffer.writeInt(cc.maxMembers)
        protocolBuffer.buffer.writeInt(cc.minRankForAddClan)
        codec_name.encode(protocolBuffer, cc.name)
        codec_reasonForBlocking.encode(protocolBuffer, cc.reasonForBlocking)
        codec_self.encode(protocolBuffer, cc.self)
        codec_tag.encode(protocolBuffer, cc.tag)
        protocolBuffer.buffer.writeLong(cc.timeBlocking)
        codec_users.encode(protocolBuffer, cc.users)
    }
}
