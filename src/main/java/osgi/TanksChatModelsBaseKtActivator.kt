/*
 * Registers chat-related model identifiers with the model registry and binds protocol codecs for
 * ten chat, clan chat and news types. The class gets its two collaborators, the protocol and the
 * model registry, through ServiceDelegate properties. start() does all its work in one pass: first
 * seven model registrations, then one pair of codec registrations per type. Within each pair a
 * single codec instance serves both the plain registration and the OptionalCodecDecorator that
 * wraps it, so a value is encoded the same way whether or not it may be absent.
 */
package osgi

import _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecChatAddressMode
import _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecChatCC
import _codec.projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.CodecPersonalMessageReceiveMode
import _codec.projects.tanks.multiplatform.chat.models.clanchat.clanchat.CodecClanChatCC
import _codec.projects.tanks.multiplatform.chat.models.news.showing.CodecNewsItemData
import _codec.projects.tanks.multiplatform.chat.models.news.showing.CodecNewsShowingCC
import _codec.projects.tanks.multiplatform.chat.types.CodecBattleChatLink
import _codec.projects.tanks.multiplatform.chat.types.CodecChatMessage
import _codec.projects.tanks.multiplatform.chat.types.CodecMessageType
import _codec.projects.tanks.multiplatform.chat.types.CodecUserStatus

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatCC
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC
import projects.tanks.multiplatform.chat.types.BattleChatLink
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus

class TanksChatModelsBaseKtActivator {

	/**
	 * Both properties are delegated, so each access goes through ServiceDelegate; start() reads
	 * both, so both services must be obtainable when it runs.
	 */
	val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * Meant to run once per activation; calling it again repeats every registration against the
	 * same registry and protocol.
	 */
	fun start() {
		// Each call passes two Long identifiers; the first argument repeats across calls, grouping
		// the seven calls 3, 2 and 2 under three distinct first values.
		modelService.register(6071565290933648049, 3430453981713932879)
		modelService.register(6071565290933648049, 4202027557179282961)
		modelService.register(6071565290933648049, 2637004439773039233)
		modelService.register(891137447706578619, 6128944648146277068)
		modelService.register(891137447706578619, 2084673864582722213)
		modelService.register(868364325972433765, 1565008115349134490)
		modelService.register(868364325972433765, 314983404410424222)
		// Types handled by an enum codec are keyed with EnumCodecInfo and the rest with
		// TypeCodecInfo, so lookups must use the same info kind that was used here.
		val enumCodec1 = CodecChatAddressMode()
		protocol.registerCodec(EnumCodecInfo(ChatAddressMode::class, false), enumCodec1)
		// The boolean in the info key separates the two entries for one type: false maps to the
		// bare codec, true to the same codec wrapped in OptionalCodecDecorator.
		protocol.registerCodec(EnumCodecInfo(ChatAddressMode::class, true), OptionalCodecDecorator(enumCodec1))
		val enumCodec2 = CodecChatCC()
		protocol.registerCodec(TypeCodecInfo(ChatCC::class, false), enumCodec2)
		protocol.registerCodec(TypeCodecInfo(ChatCC::class, true), OptionalCodecDecorator(enumCodec2))
		val enumCodec3 = CodecPersonalMessageReceiveMode()
		protocol.registerCodec(EnumCodecInfo(PersonalMessageReceiveMode::class, false), enumCodec3)
		protocol.registerCodec(EnumCodecInfo(PersonalMessageReceiveMode::class, true), OptionalCodecDecorator(enumCodec3))
		val enumCodec4 = CodecClanChatCC()
		protocol.registerCodec(TypeCodecInfo(ClanChatCC::class, false), enumCodec4)
		protocol.registerCodec(TypeCodecInfo(ClanChatCC::class, true), OptionalCodecDecorator(enumCodec4))
		val enumCodec5 = CodecNewsItemData()
		protocol.registerCodec(TypeCodecInfo(NewsItemData::class, false), enumCodec5)
		protocol.registerCodec(TypeCodecInfo(NewsItemData::class, true), OptionalCodecDecorator(enumCodec5))
		val enumCodec6 = CodecNewsShowingCC()
		protocol.registerCodec(TypeCodecInfo(NewsShowingCC::class, false), enumCodec6)
		protocol.registerCodec(TypeCodecInfo(NewsShowingCC::class, true), OptionalCodecDecorator(enumCodec6))
		val enumCodec7 = CodecBattleChatLink()
		protocol.registerCodec(TypeCodecInfo(BattleChatLink::class, false), enumCodec7)
		protocol.registerCodec(TypeCodecInfo(BattleChatLink::class, true), OptionalCodecDecorator(enumCodec7))
		val enumCodec8 = CodecChatMessage()
		protocol.registerCodec(TypeCodecInfo(ChatMessage::class, false), enumCodec8)
		protocol.registerCodec(TypeCodecInfo(ChatMessage::class, true), OptionalCodecDecorator(enumCodec8))
		val enumCodec9 = CodecMessageType()
		protocol.registerCodec(EnumCodecInfo(MessageType::class, false), enumCodec9)
		protocol.registerCodec(EnumCodecInfo(MessageType::class, true), OptionalCodecDecorator(enumCodec9))
		// The last pair follows the same pattern: one codec instance registered once bare and once
		// wrapped for the optional key.
		val enumCodec10 = CodecUserStatus()
		protocol.registerCodec(TypeCodecInfo(UserStatus::class, false), enumCodec10)
		protocol.registerCodec(TypeCodecInfo(UserStatus::class, true), OptionalCodecDecorator(enumCodec10))
	}
}
