/*
 * Sends clan chat messages to the server. sendMessage encodes the target user name and then the
 * text into the shared model buffer. It builds a command from the current object's id and the
 * method identifier, then flips the buffer. It sends the command through that object's space and
 * clears the buffer for the next call.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class ClanChatModelServer(model: IModel)
{
	private val model: IModel = model
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val _sendMessageId: Long = 7850830218180555591L
	/**
	 * Shared model-wide buffer that is cleared after each send, so calls must not interleave.
	 */
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private val _sendMessage_targetUserNameCodec: ICodec
	private val _sendMessage_textCodec: ICodec
	init
	{
		this._sendMessage_targetUserNameCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
		this._sendMessage_textCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	public fun sendMessage(targetUserName: String, text: String)
	{
		// The name is written before the text, and a decoder must read them back in that order.
		this._sendMessage_targetUserNameCodec.encode(this.protocolBuffer, targetUserName)
		this._sendMessage_textCodec.encode(this.protocolBuffer, text)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, this._sendMessageId, this.protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// Flipping after encoding and before sending switches the buffer from writing to reading,
		// so the command is read from the first encoded byte.
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}
}
