/*
 * Receives a payment URL pushed by the server. invoke matches _receiveUrlId, decodes a
 * PaymentRequestUrl with a codec obtained at construction, and hands it to the subclass's
 * receiveUrl. Any other method id does nothing.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gotourl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class GoToUrlPaymentModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private val modelId = 2847159272345109402L
    val _receiveUrlId = 6325461417720690169L
    /**
     * Set only in initCodecs. Calling initCodecs again replaces it with a fresh
     * GoToUrlPaymentModelServer bound to this model.
     */
    protected lateinit var server: GoToUrlPaymentModelServer

    private lateinit var _receiveUrl_urlCodec: ICodec

    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = GoToUrlPaymentModelServer(this)
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _receiveUrlId -> receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
        }
    }

    abstract fun receiveUrl(url: PaymentRequestUrl)
}
