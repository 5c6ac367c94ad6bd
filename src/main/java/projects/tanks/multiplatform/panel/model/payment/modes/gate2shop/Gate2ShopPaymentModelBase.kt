/*
 * Receives Gate2Shop payment messages for a model and routes each one to an abstract handler that
 * a subclass implements. Construction registers the constructor codec under modelId, builds the
 * outgoing server helper and looks up one codec per handler. invoke then compares the incoming
 * method id against four ids and decodes the payload with the matching codec.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gate2shop

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class Gate2ShopPaymentModelBase : Model<Gate2ShopPaymentCC>() {

		
	/**
	 * These lateinit codecs are filled by initCodecs during construction, and invoke would throw
	 * if it ran before that.
	 */
	private lateinit var _receiveUrl_urlCodec: ICodec
	private lateinit var _showEmailIsBusy_emailCodec: ICodec
	private lateinit var _showEmailIsForbidden_emailCodec: ICodec
	private lateinit var _showEmailIsFree_emailCodec: ICodec
		
	protected lateinit var server: Gate2ShopPaymentModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * This must stay declared above the init block, or it would still be 0 when initCodecs
	 * registers the constructor codec.
	 */
	private var modelId: Long = 4315075718429327704L

	
	val _receiveUrlId: Long = 4373509491687899191L
	val _showEmailIsBusyId: Long = 4279657133457041317L
	val _showEmailIsForbiddenId: Long = 8205786517858628045L
	val _showEmailIsFreeId: Long = 4279657133457157144L
	

	override var id: Long = 0
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = Gate2ShopPaymentModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(Gate2ShopPaymentCC::class, false)))
		
		_receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
		_showEmailIsBusy_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_showEmailIsForbidden_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_showEmailIsFree_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
				
	}

	/**
	 * Each branch returns after calling one handler, so a method id reaches at most one handler,
	 * and an unmatched id is ignored. The cast throws ClassCastException if a codec decodes some
	 * other type.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _receiveUrlId) {
			receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
			return
		} 
		
		if (methodId == _showEmailIsBusyId) {
			showEmailIsBusy(_showEmailIsBusy_emailCodec.decode(protocolBuffer) as String)
			return
		} 
		
		if (methodId == _showEmailIsForbiddenId) {
			showEmailIsForbidden(_showEmailIsForbidden_emailCodec.decode(protocolBuffer) as String)
			return
		} 
		
		if (methodId == _showEmailIsFreeId) {
			showEmailIsFree(_showEmailIsFree_emailCodec.decode(protocolBuffer) as String)
			return
		} 
		
	}

	
	abstract fun receiveUrl(url: PaymentRequestUrl)
	
	/**
	 * The three email handlers each get a decoded String of the same shape, and only the method id
	 * tells them apart.
	 */
	abstract fun showEmailIsBusy(email: String)
	
	abstract fun showEmailIsForbidden(email: String)
	
	abstract fun showEmailIsFree(email: String)
	
}
