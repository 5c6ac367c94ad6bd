/*
 * Receives PayPal payment messages for a client model and routes them to a subclass. Construction
 * creates the PayPalPaymentModelServer sender and two PaymentRequestUrl codecs, one for each
 * incoming method. Unlike the PayGarden model, it registers no constructor codec, and its
 * constructor data type is Unit. invoke picks the handler by method id and decodes the buffer as a
 * PaymentRequestUrl for receiveErrorUrl or receivePaymentUrl.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paypal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class PayPalPaymentModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 477448272436013846L
    val _receiveErrorUrlId: Long = 442121090184393813L
    val _receivePaymentUrlId: Long = 602977444722394643L
    protected lateinit var server: PayPalPaymentModelServer
    private lateinit var _receiveErrorUrl_urlCodec: ICodec
    private lateinit var _receivePaymentUrl_urlCodec: ICodec

    /**
     * initCodecs runs while id is still unassigned. It uses only the injected protocol service and
     * this instance.
     */
    init {
        this.initCodecs()
    }

    public override var id: Long = modelId

    protected fun initCodecs() {
        this.server = PayPalPaymentModelServer(this)
        this._receiveErrorUrl_urlCodec = this.protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
        this._receivePaymentUrl_urlCodec = this.protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // The error id is checked first. An id that matches neither constant is ignored, and its
        // buffer is not decoded.
        if (methodId != this._receiveErrorUrlId) {
            if (methodId == this._receivePaymentUrlId) {
                val codec = this._receivePaymentUrl_urlCodec
                this.receivePaymentUrl(codec.decode(protocolBuffer) as PaymentRequestUrl)
            }
        } else {
            val codec = this._receiveErrorUrl_urlCodec
            this.receiveErrorUrl(codec.decode(protocolBuffer) as PaymentRequestUrl)
        }
    }

    public abstract fun receiveErrorUrl(url: PaymentRequestUrl)

    public abstract fun receivePaymentUrl(url: PaymentRequestUrl)
}
