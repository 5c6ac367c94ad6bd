/*
 * Client-side base for the payment loader model. During construction it creates its
 * PaymentLoaderModelServer and registers a PaymentLoaderCC codec under its model id. Nothing is
 * decoded from the server here; requests go outward through server.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentLoaderModelBase : Model<PaymentLoaderCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 1009501302658881534
    override var id: Long = 0
    /**
     * Public to read so callers can send loader requests; only this class or a subclass assigns
     * it, in initCodecs.
     */
    lateinit var server: PaymentLoaderModelServer
        protected set

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = PaymentLoaderModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PaymentLoaderCC::class, false)))
    }

    /**
     * Every incoming method id is ignored and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
