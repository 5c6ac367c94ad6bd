/*
 * Receives a payment URL from the server. invoke matches the method id, decodes the payload with
 * the codec looked up in initCodecs, and passes the result to the subclass through receiveUrl.
 * Construction runs initCodecs before assigning id, so the codec and the server object exist
 * before any call arrives.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

/**
 * Базовый класс для модельки платежей
 */
abstract class China3rdPlatformPaymentModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private lateinit var _receiveUrl_urlCodec: ICodec

	protected lateinit var server: China3rdPlatformPaymentModelServer

	private var modelId: Long = 4517621215152868699L

	val _receiveUrlId: Long = 1478849214624510330L

	init {
		initCodecs()
		id = modelId
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id falls through and is ignored.
		if (methodId == _receiveUrlId) {
			val url = (_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
			receiveUrl(url)
			return
		}
	}

	abstract fun receiveUrl(url: PaymentRequestUrl)

	/**
	 * Инициализируем слепки
	 */
	protected fun initCodecs() {
		server = China3rdPlatformPaymentModelServer(this)
		val _receiveUrl_urlCodecInfo = TypeCodecInfo(PaymentRequestUrl::class, false)
		// The protocol service is read here while init runs, so its delegate must stay declared
		// above the init block.
		_receiveUrl_urlCodec = protocol.getCodec(_receiveUrl_urlCodecInfo)
	}
}
