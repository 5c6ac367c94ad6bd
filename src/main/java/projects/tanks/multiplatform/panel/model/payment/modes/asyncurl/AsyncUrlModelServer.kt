/*
 * Sends the getUrl request for a shop item to the server. The item is encoded into the model
 * protocol buffer and wrapped in a SpaceCommand addressed to the current object. The buffer is
 * flipped and sent through that object's space, then cleared for the next call.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.asyncurl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AsyncUrlModelServer(model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var model: IModel
	private var _getUrl_shopItemCodec: ICodec
	private var protocolBuffer: ProtocolBuffer
	private val _getUrlId: Long = 4655104222383612536L
	init {
		this.protocolBuffer = Model.modelProtocolBuffer
		this.model = model
		this._getUrl_shopItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	fun getUrl(shopItem: IGameObject) {
		_getUrl_shopItemCodec.encode(protocolBuffer, shopItem)
		// Relies on Model.currentObject being set when getUrl is called, since both the target id
		// and the space come from it.
		val command = SpaceCommand(Model.currentObject.id, _getUrlId, protocolBuffer)
		val localSpace = Model.currentObject.space
		// Switches the filled buffer to reading before the command that holds it is sent.
		protocolBuffer.flip()
		localSpace.commandSender.sendCommand(command)
		// Resets the buffer so the next getUrl starts from empty.
		protocolBuffer.clear()
	}
	fun get_getUrlId(): Long  {
		return _getUrlId
	}
}
