/*
 * Sends the Braintree payment-URL request for the current object over the network. getPaymentUrl
 * writes the shop item id into the buffer taken from Model.modelProtocolBuffer. It wraps that
 * buffer in a SpaceCommand addressed to Model.currentObject and sends it through that object's
 * space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.braintree

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class BraintreePaymentModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	val _getPaymentUrlId: Long = 1152553047746868620L
	   
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	private val _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	

	
	fun getPaymentUrl(shopItemId: Long) {
		_getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		
		
		val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId , protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// The flip comes after encoding and before sending, and the clear comes after sending, so
		// the reused buffer starts empty for the next request.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()		
	}
	

}
