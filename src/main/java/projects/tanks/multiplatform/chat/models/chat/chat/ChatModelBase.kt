/*
 * Abstract base for the chat client model: construction creates the server helper, registers the
 * ChatCC constructor codec under the model id and fetches argument codecs. invoke then matches
 * each incoming method id, decodes its arguments from the protocol buffer and calls one of three
 * abstract handlers.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.ChatMessage

abstract class ChatModelBase : Model<ChatCC>() {
	lateinit var server: ChatModelServer
		protected set

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 6071565290933648049L

	val _cleanUsersMessagesId: Long = 3430453981713932879L

	val _showMessagesId: Long = 4202027557179282961L

	val _updateTypingSpeedAntifloodParamsId: Long = 2637004439773039233L

	init {
        initCodecs()
        this.id = this.modelId
    }

	/**
	 * These have no initializers, so the values initCodecs assigns from the earlier init block are
	 * not overwritten when initialization reaches these declarations.
	 */
	private lateinit var _cleanUsersMessages_uidCodec: ICodec

	private lateinit var _showMessages_messagesCodec: ICodec

    protected fun initCodecs() {
        this.server =  ChatModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(ChatCC::class, false)))
        this._cleanUsersMessages_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
        this._showMessages_messagesCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(ChatMessage::class, false), false))
    }

	/**
	 * An id that matches none of the three constants is ignored without reading the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == this._cleanUsersMessagesId) {
            val uid = this._cleanUsersMessages_uidCodec.decode(protocolBuffer)
            cleanUsersMessages(uid as String)
        } else if (methodId == this._showMessagesId) {
            val messages = this._showMessages_messagesCodec.decode(protocolBuffer)
            showMessages(messages as List<ChatMessage>)
        } else if (methodId == this._updateTypingSpeedAntifloodParamsId) {
            // Two raw ints are read in sequence: the first is symbolCost and the second is
            // enterCost, so this order must match the order in which they were written.
            val symbolCost = protocolBuffer.buffer.readInt()
            val enterCost = protocolBuffer.buffer.readInt()
            updateTypingSpeedAntifloodParams(symbolCost, enterCost)
        }
    }

	abstract fun cleanUsersMessages(uid: String)

	abstract fun showMessages(messages: List<ChatMessage>)

	abstract fun updateTypingSpeedAntifloodParams(symbolCost: Int, enterCost: Int)
}
