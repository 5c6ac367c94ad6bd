/*
 * Serves as the base for the clan chat model. It registers a ClanChatCC codec under its model
 * identifier and keeps a ClanChatModelServer for outgoing messages. It also decodes incoming
 * method calls. invoke compares the method identifier against two known ids and decodes either one
 * ChatMessage or a list of them. It then hands the result to the abstract handler that a subclass
 * supplies.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.ChatMessage

public abstract class ClanChatModelBase : Model<ClanChatCC>
{
	private lateinit var _receiveMessage_messageCodec: ICodec
	private lateinit var _showMessagesHistory_chatMessagesCodec: ICodec
	protected lateinit var server: ClanChatModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 891137447706578619L
	val _receiveMessageId: Long = 6128944648146277068L
	val _showMessagesHistoryId: Long = 2084673864582722213L
	override var id: Long = 0L
	/**
	 * Codecs and the server are created here, so every lateinit field is set before the object is
	 * returned and invoke can be called.
	 */
	constructor(): super()
	{
		this.initCodecs()
		this.id = this.modelId
	}

	protected fun initCodecs()
	{
		this.server = ClanChatModelServer(this)
		// Registering the constructor codec lets ClanChatCC construction data be decoded for this
		// model's identifier.
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(ClanChatCC::class, false)))
		this._receiveMessage_messageCodec = this.protocol.getCodec(TypeCodecInfo(ChatMessage::class, false))
		this._showMessagesHistory_chatMessagesCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(ChatMessage::class, false), false))
	}

	/**
	 * An identifier that matches neither id falls through both checks and is ignored without
	 * reading the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
	{
		if (methodId == this._receiveMessageId)
		{
			val message: ChatMessage = this._receiveMessage_messageCodec.decode(protocolBuffer) as ChatMessage
			this.receiveMessage(message)
			return
		}
		if (methodId == this._showMessagesHistoryId)
		{
			// The list codec returns an untyped value. The cast to List<ChatMessage> is unchecked
			// and relies on the codec having been built around ChatMessage elements.
			val chatMessages: List<ChatMessage> = this._showMessagesHistory_chatMessagesCodec.decode(protocolBuffer) as List<ChatMessage>
			this.showMessagesHistory(chatMessages)
		}
	}

	public abstract fun receiveMessage(message: ChatMessage)

	public abstract fun showMessagesHistory(chatMessages: List<ChatMessage>)
}
