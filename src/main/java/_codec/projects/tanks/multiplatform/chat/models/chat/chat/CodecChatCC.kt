/*
 * Reads and writes the chat configuration object as a fixed sequence of fields. init fetches one
 * sub-codec from the protocol for each non-int field: booleans, string lists, a string and the
 * moderator-level enum. The three int fields, bufferSize, minChar and minWord, skip sub-codecs and
 * go straight to the raw buffer. decode and encode walk the fields in the same order, and that
 * order is the wire layout, so inserting or reordering a field on only one side shifts every later
 * read. init has to run first because every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecChatCC : ICodec {
	private lateinit var codecAdmin: ICodec

	private lateinit var codecAntifloodEnabled: ICodec

	private lateinit var codecChannels: ICodec

	private lateinit var codecChatEnabled: ICodec

	private lateinit var codecChatModeratorLevel: ICodec

	private lateinit var codecLinksWhiteList: ICodec

	private lateinit var codecPrivateMessagesEnabled: ICodec

	private lateinit var codecSelfName: ICodec

	private lateinit var codecShowLinks: ICodec

	private lateinit var codecTypingSpeedAntifloodEnabled: ICodec

	/**
	 * Six fields share the Boolean descriptor and two share the string-list descriptor, yet each
	 * property is looked up separately.
	 */
	override fun init(protocol: IProtocol) {
		codecAdmin = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecAntifloodEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecChannels = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
		codecChatEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecChatModeratorLevel = protocol.getCodec(EnumCodecInfo(ChatModeratorLevel::class, false))
		codecLinksWhiteList = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
		codecPrivateMessagesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecSelfName = protocol.getCodec(TypeCodecInfo(String::class, false))
		codecShowLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codecTypingSpeedAntifloodEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = ChatCC()
		cc.admin =  codecAdmin.decode(protocolBuffer) as Boolean
		cc.antifloodEnabled =  codecAntifloodEnabled.decode(protocolBuffer) as Boolean
		// bufferSize is read as a raw int between two codec reads, matching where encode writes
		// it.
		cc.bufferSize = protocolBuffer.buffer.readInt()
		cc.channels =  codecChannels.decode(protocolBuffer) as List<String>
		cc.chatEnabled =  codecChatEnabled.decode(protocolBuffer) as Boolean
		cc.chatModeratorLevel =  codecChatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
		cc.linksWhiteList =  codecLinksWhiteList.decode(protocolBuffer) as List<String>
		// minChar and minWord sit between linksWhiteList and privateMessagesEnabled; moving them
		// on one side misaligns all later fields.
		cc.minChar = protocolBuffer.buffer.readInt()
		cc.minWord = protocolBuffer.buffer.readInt()
		cc.privateMessagesEnabled =  codecPrivateMessagesEnabled.decode(protocolBuffer) as Boolean
		cc.selfName =  codecSelfName.decode(protocolBuffer) as String
		cc.showLinks =  codecShowLinks.decode(protocolBuffer) as Boolean
		cc.typingSpeedAntifloodEnabled =  codecTypingSpeedAntifloodEnabled.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// An object that is not a ChatCC fails this cast with ClassCastException before anything
		// is written.
		val cc = obj as ChatCC
		codecAdmin.encode(protocolBuffer, cc.admin)
		codecAntifloodEnabled.encode(protocolBuffer, cc.antifloodEnabled)
		protocolBuffer.buffer.writeInt(cc.bufferSize)
		codecChannels.encode(protocolBuffer, cc.channels)
		codecChatEnabled.encode(protocolBuffer, cc.chatEnabled)
		// The moderator level goes through the enum codec from init, not as a raw int.
		codecChatModeratorLevel.encode(protocolBuffer, cc.chatModeratorLevel)
		codecLinksWhiteList.encode(protocolBuffer, cc.linksWhiteList)
		protocolBuffer.buffer.writeInt(cc.minChar)
		protocolBuffer.buffer.writeInt(cc.minWord)
		codecPrivateMessagesEnabled.encode(protocolBuffer, cc.privateMessagesEnabled)
		codecSelfName.encode(protocolBuffer, cc.selfName)
		codecShowLinks.encode(protocolBuffer, cc.showLinks)
		codecTypingSpeedAntifloodEnabled.encode(protocolBuffer, cc.typingSpeedAntifloodEnabled)
	}
}
