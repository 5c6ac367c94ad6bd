/*
 * Sends the request for a payment URL. getPaymentUrl encodes the shop item id into the buffer from
 * Model.modelProtocolBuffer, which the other server classes also hold, and sends it as a command
 * on the current object's space. The codec is looked up once, at construction.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Серверная часть модельки
 */
open class China3rdPlatformPaymentModelServer(private val model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()

	val _getPaymentUrlId: Long = 7156698884510877251L

	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val _getPaymentUrl_shopItemIdCodec: ICodec

	init {
		val _getPaymentUrl_shopItemIdCodecInfo = TypeCodecInfo(Long::class, false)
		_getPaymentUrl_shopItemIdCodec = protocol.getCodec(_getPaymentUrl_shopItemIdCodecInfo)
	}

	fun getPaymentUrl(shopItemId: Long) {
		_getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		// Model.currentObject must be set when this runs, because its id and space address the
		// command.
		val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after the send leaves the shared buffer ready for the next encode.
		protocolBuffer.clear()
	}
}
