/*
 * Sends getPaymentTransaction requests for the current object. The shop item id is encoded into
 * the shared model buffer and wrapped in a SpaceCommand with the object's id and the method id.
 * The command then goes out through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNCHECKED_CAST")
open class VkontaktePaymentModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()
	val _getPaymentTransactionId: Long = 5133664454790295619L
	private var protocolBuffer = Model.modelProtocolBuffer
	/**
	 * Declared after protocol, which it needs while the object is being built.
	 */
	private var _getPaymentTransaction_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	fun getPaymentTransaction(shopItemId: Long) {
		_getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		// Model.currentObject must be set before this call, since its id and space are read here.
		val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Empties the shared buffer after sending, so the next encode starts from an empty buffer.
		protocolBuffer.clear()
	}
}
