/*
 * Serializes a UserStatus as moderator level, ip, rank index, uid and user id, in that order. The
 * enum and string fields go through codecs resolved in init. rankIndex and userId are written
 * straight to the underlying buffer as an int and a long. Decode and encode follow the same order,
 * which forms the wire layout, and init must run before both.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecUserStatus : ICodec {
    private lateinit var codec_chatModeratorLevel: ICodec
    private lateinit var codec_ip: ICodec
    private lateinit var codec_uid: ICodec

    public override fun init(protocol: IProtocol) {
        codec_chatModeratorLevel = protocol.getCodec(EnumCodecInfo(ChatModeratorLevel::class, false))
        codec_ip = protocol.getCodec(TypeCodecInfo(String::class, false))
        // All three codecs use the false flag, and decode casts each result to a non-null type, so
        // a null coming back from a codec would fail the cast.
        codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val optional = UserStatus()
        optional.chatModeratorLevel = codec_chatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
        optional.ip = codec_ip.decode(protocolBuffer) as kotlin.String
        // rankIndex sits between ip and uid, so this raw int read must keep this position to match
        // encode.
        optional.rankIndex = protocolBuffer.buffer.readInt()
        optional.uid = codec_uid.decode(protocolBuffer) as kotlin.String
        optional.userId = protocolBuffer.buffer.readLong()
        return optional
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
 	val optional = obj as UserStatus
        codec_chatModeratorLevel.encode(protocolBuffer, optional.chatModeratorLevel)
        codec_ip.encode(protocolBuffer, optional.ip)
        protocolBuffer.buffer.writeInt(optional.rankIndex)
        codec_uid.encode(protocolBuffer, optional.uid)
        // userId is written last as a long, mirroring the readLong at the end of decode.
        protocolBuffer.buffer.writeLong(optional.userId)
    }
}
