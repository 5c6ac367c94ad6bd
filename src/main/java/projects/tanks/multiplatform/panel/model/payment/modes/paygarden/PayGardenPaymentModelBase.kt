/*
 * Receives PayGarden payment-URL messages for a client model and passes them to a subclass.
 * Construction creates the PayGardenPaymentModelServer sender, registers the PayGardenPaymentCC
 * constructor codec under modelId, and prepares a PaymentRequestUrl codec. invoke then matches the
 * incoming method id and decodes the buffer into a call to receiveUrl.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class PayGardenPaymentModelBase : Model<PayGardenPaymentCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 8083057704493864984L
    val _receiveUrlId: Long = 3649639865850681609L
    protected lateinit var server: PayGardenPaymentModelServer
    private lateinit var _receiveUrl_urlCodec: ICodec

    /**
     * This runs after modelId and _receiveUrlId are set but before id below is assigned, so
     * initCodecs reads modelId rather than id.
     */
    init {
        this.initCodecs()
    }

    public override var id: Long = modelId

    protected fun initCodecs() {
        this.server = PayGardenPaymentModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(PayGardenPaymentCC::class, false)))
        this._receiveUrl_urlCodec = this.protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored and the buffer is left unread.
        if (methodId == this._receiveUrlId) {
            val codec = this._receiveUrl_urlCodec
            this.receiveUrl(codec.decode(protocolBuffer) as PaymentRequestUrl)
        }
    }

    public abstract fun receiveUrl(url: PaymentRequestUrl)
}
