/*
 * Base model for the payment button, built like the terminal one: construction creates a
 * PaymentButtonModelServer and registers a PaymentButtonCC codec keyed by modelId, which then
 * becomes the model's id.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import kotlin.reflect.KClass

abstract class PaymentButtonModelBase : Model<PaymentButtonCC>() {

    protected lateinit var server: PaymentButtonModelServer

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    override var id = 0L
    private var modelId = 3158124838791669092L

    /**
     * Relies on modelId and the service delegates being declared above, since initializers run in
     * order.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = PaymentButtonModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(PaymentButtonCC::class as KClass<Any>, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
