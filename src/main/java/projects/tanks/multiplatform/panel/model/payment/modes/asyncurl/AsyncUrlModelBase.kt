/*
 * Base for a client model that takes server calls for a payment mode and hands them to two
 * abstract handlers that a subclass supplies. Construction builds the outgoing server sender,
 * looks up the PaymentRequestUrl codec, and then sets the model id. invoke matches the incoming id
 * against two fixed ids: one decodes a URL from the buffer, the other takes no arguments.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.asyncurl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class AsyncUrlModelBase : Model<Unit>() {
	private lateinit var _receiveUrl_urlCodec: ICodec
	val _receiveUrlId: Long = 1427615333413857597L
	protected lateinit var server: AsyncUrlModelServer
	val _showErrorUrlReceivedId: Long = 8164325377073720540L
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var modelId: Long = 4137943056451534814L
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	override var id: Long = 0L
	init {
		// Runs during construction, so the server and codec are set before invoke can use them.
		this.initCodecs()
		this.id = modelId
	}


	protected fun initCodecs() {
		this.server = AsyncUrlModelServer(this)
		this._receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
	}

	abstract fun receiveUrl(url: PaymentRequestUrl)


	// Dispatches an incoming server call by its method id
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id matches neither branch and is ignored.
		if (methodId == _receiveUrlId) {
			this.receiveUrl(this._receiveUrl_urlCodec.decode(protocolBuffer) as  PaymentRequestUrl)
		}
		else if (methodId == _showErrorUrlReceivedId) {
			this.showErrorUrlReceived()
		}
	}

	abstract fun showErrorUrlReceived()

}
