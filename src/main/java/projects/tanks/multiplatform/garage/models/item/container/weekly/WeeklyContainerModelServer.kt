/*
 * Sends the open request for a weekly container to the server. open encodes the amount into the
 * buffer shared through Model and wraps it in a SpaceCommand. The command is addressed to the
 * current object with the open method id and sent through that object's space. The buffer is then
 * cleared for the next call.
 */
package projects.tanks.multiplatform.garage.models.item.container.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class WeeklyContainerModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	val _openId = 1558536430222575548
	private val model: IModel
	private val protocolBuffer: ProtocolBuffer
	private val _open_amountCodec: ICodec

	init {
		protocolBuffer = Model.modelProtocolBuffer
		this.model = model
		_open_amountCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	}

	fun open(amount: Int) {
		_open_amountCodec.encode(protocolBuffer, amount)
		// Model.currentObject must be set when open runs, because both the target id and the space
		// come from it.
		val command = SpaceCommand(Model.currentObject.id, _openId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// switch the buffer to reading before it is sent
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing resets the shared buffer, so the next encoded call starts from an empty buffer.
		protocolBuffer.clear()
	}
}
