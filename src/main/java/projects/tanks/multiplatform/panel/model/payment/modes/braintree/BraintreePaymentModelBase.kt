/*
 * Receives Braintree payment messages for a model and hands them to a subclass. Construction
 * registers the constructor codec under modelId, builds the outgoing server helper and fetches the
 * URL codec. After that, invoke matches the incoming method id and decodes the payload into
 * receiveUrl.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.braintree

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class BraintreePaymentModelBase : Model<BraintreePaymentCC>() {

		
	private lateinit var _receiveUrl_urlCodec: ICodec
		
	protected lateinit var server: BraintreePaymentModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * Declared before the init block so that it is already set when initCodecs registers it, since
	 * Kotlin runs initializers in declaration order.
	 */
	private var modelId: Long = 758432772834372746L

	
	val _receiveUrlId: Long = 8864450706997215977L
	

	override var id: Long = 0
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BraintreePaymentModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BraintreePaymentCC::class, false)))
		
		_receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
				
	}

	/**
	 * Any id other than _receiveUrlId falls through and is ignored without error.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _receiveUrlId) {
			receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
			return
		} 
		
	}

	
	abstract fun receiveUrl(url: PaymentRequestUrl)
	
}
