/*
 * Serializes a ChatMessage as eight codec-backed fields followed by a raw int for timePassedInSec.
 * init resolves one codec per field: enum codecs for the address mode and message type, list
 * codecs for battle links and plain links, and UserStatus codecs for the source and target users.
 * decode and encode then walk the fields in the same alphabetical order. Because that order is the
 * wire format, both methods must change together, and init must be called before either one.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.BattleChatLink
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus

class CodecChatMessage : ICodec {
    private lateinit var codec_addressMode: ICodec
    private lateinit var codec_battleLinks: ICodec
    private lateinit var codec_channel: ICodec
    private lateinit var codec_links: ICodec
    private lateinit var codec_messageType: ICodec
    private lateinit var codec_sourceUser: ICodec
    private lateinit var codec_targetUser: ICodec
    private lateinit var codec_text: ICodec

    public override fun init(protocol: IProtocol) {
        codec_addressMode = protocol.getCodec(EnumCodecInfo(ChatAddressMode::class, false))
        // The outer false marks the battle-link list as required. links below uses true and is
        // cast to a nullable list in decode. Elements are non-null in both lists.
        codec_battleLinks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleChatLink::class, false), false))
        codec_channel = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_links = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), true))
        codec_messageType = protocol.getCodec(EnumCodecInfo(MessageType::class, false))
        // Both user slots use the true flag and are decoded as UserStatus?, so either one may be
        // null on the wire.
        codec_sourceUser = protocol.getCodec(TypeCodecInfo(UserStatus::class, true))
        codec_targetUser = protocol.getCodec(TypeCodecInfo(UserStatus::class, true))
        codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val optional = ChatMessage()
        // If any field codec throws, the exception propagates and no partly built message is
        // returned.
        optional.addressMode = codec_addressMode.decode(protocolBuffer) as ChatAddressMode
        optional.battleLinks = codec_battleLinks.decode(protocolBuffer) as List<BattleChatLink>
        optional.channel = codec_channel.decode(protocolBuffer) as kotlin.String?
        optional.links = codec_links.decode(protocolBuffer) as List<kotlin.String>?
        optional.messageType = codec_messageType.decode(protocolBuffer) as MessageType
        optional.sourceUser = codec_sourceUser.decode(protocolBuffer) as UserStatus?
        optional.targetUser = codec_targetUser.decode(protocolBuffer) as UserStatus?
        optional.text = codec_text.decode(protocolBuffer) as kotlin.String
        // timePassedInSec has no codec. It is read straight from the underlying buffer after text,
        // which makes it the last value of the message.
        optional.timePassedInSec = protocolBuffer.buffer.readInt()
        return optional
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
 	val optional = obj as ChatMessage
        codec_addressMode.encode(protocolBuffer, optional.addressMode)
        codec_battleLinks.encode(protocolBuffer, optional.battleLinks)
        codec_channel.encode(protocolBuffer, optional.channel)
        codec_links.encode(protocolBuffer, optional.links)
        codec_messageType.encode(protocolBuffer, optional.messageType)
        codec_sourceUser.encode(protocolBuffer, optional.sourceUser)
        codec_targetUser.encode(protocolBuffer, optional.targetUser)
        codec_text.encode(protocolBuffer, optional.text)
        // Written last, to mirror the readInt at the end of decode.
        protocolBuffer.buffer.writeInt(optional.timePassedInSec)
    }
}
