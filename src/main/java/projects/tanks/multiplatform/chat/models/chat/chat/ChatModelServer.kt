/*
 * Encodes chat requests from the client into the shared model buffer and sends them as commands
 * addressed to the current object. The constructor fetches one codec per argument from the
 * protocol service. Each public method writes its arguments with those codecs and wraps the buffer
 * in a command carrying that method's identifier. It then flips the buffer for reading, sends it
 * through the current object's space and clears it.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public class ChatModelServer(model: IModel)
{
	private val model: IModel = model
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val _changeChannelId: Long = 6683616035809206555L
	val _sendMessageId: Long = 3122753540375943279L
	/**
	 * Shared with other models, so each call must end with the buffer cleared or the next sender
	 * would append to leftover bytes.
	 */
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private val _changeChannel_channelCodec: ICodec
	private val _sendMessage_targetUserNameCodec: ICodec
	private val _sendMessage_addressModeCodec: ICodec
	private val _sendMessage_channelCodec: ICodec
	private val _sendMessage_textCodec: ICodec
	init
	{
		this._changeChannel_channelCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
		this._sendMessage_targetUserNameCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
		// The address mode is an enum, so it uses an enum codec instead of the type codec used for
		// the string arguments.
		this._sendMessage_addressModeCodec = this.protocol.getCodec(EnumCodecInfo(ChatAddressMode::class, false))
		this._sendMessage_channelCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
		this._sendMessage_textCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	public fun changeChannel(channel: String)
	{
		this._changeChannel_channelCodec.encode(this.protocolBuffer, channel)
		// The command takes the id of whatever object is current at call time, so
		// Model.currentObject must already point at the chat object.
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, this._changeChannelId, this.protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// Flipping after encoding and before sending switches the buffer from writing to reading,
		// so the command is read from the first encoded byte.
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	public fun sendMessage(targetUserName: String, addressMode: ChatAddressMode, channel: String, text: String)
	{
		// Fields go out in parameter order: target name, address mode, channel, text. A decoder
		// must read them back in that same order.
		this._sendMessage_targetUserNameCodec.encode(this.protocolBuffer, targetUserName)
		this._sendMessage_addressModeCodec.encode(this.protocolBuffer, addressMode)
		this._sendMessage_channelCodec.encode(this.protocolBuffer, channel)
		this._sendMessage_textCodec.encode(this.protocolBuffer, text)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, this._sendMessageId, this.protocolBuffer)
		val space: ISpace = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}
}
