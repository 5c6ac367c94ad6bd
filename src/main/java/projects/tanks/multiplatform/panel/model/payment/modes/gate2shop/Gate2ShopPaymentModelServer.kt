/*
 * Sends three kinds of Gate2Shop request for the current object: a payment-URL request, an email
 * registration combined with a payment-URL request, and an email check. Each method encodes its
 * arguments into the buffer taken from Model.modelProtocolBuffer. It wraps that buffer in a
 * SpaceCommand addressed to Model.currentObject under its own method id, then flips, sends and
 * clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gate2shop

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class Gate2ShopPaymentModelServer(private var model: IModel) {
	/**
	 * This is declared before the codec fields below, which call it in their initializers, so
	 * reordering would access it before its delegate is set.
	 */
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	val _getPaymentUrlId: Long = 3452468287774630502L
	val _registerEmailAndGetPaymentUrlId: Long = 7915056451801120732L
	val _validateEmailId: Long = 8254945430271004737L
	   
	/**
	 * All three methods write into this same buffer object, so one request must be sent and
	 * cleared before the next begins encoding.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	private val _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private val _registerEmailAndGetPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private val _registerEmailAndGetPaymentUrl_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	private val _validateEmail_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	

	
	fun getPaymentUrl(shopItemId: Long) {
		_getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		
		
		val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId , protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()		
	}
	
	fun registerEmailAndGetPaymentUrl(shopItemId: Long, email: String) {
		// The shop item id is written before the email, so the receiver must read the fields in
		// this same order.
		_registerEmailAndGetPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		
		_registerEmailAndGetPaymentUrl_emailCodec.encode(protocolBuffer, email)
		
		
		val command = SpaceCommand(Model.currentObject.id, _registerEmailAndGetPaymentUrlId , protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()		
	}
	
	fun validateEmail(email: String) {
		_validateEmail_emailCodec.encode(protocolBuffer, email)
		
		
		val command = SpaceCommand(Model.currentObject.id, _validateEmailId , protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()		
	}
	

}
