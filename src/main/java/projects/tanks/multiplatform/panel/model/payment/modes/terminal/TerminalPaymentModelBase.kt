/*
 * Base model for terminal payment: on construction it creates its server helper, registers a
 * constructor codec for TerminalPaymentCC under modelId, then adopts modelId as its id.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import kotlin.reflect.KClass

abstract class TerminalPaymentModelBase : Model<TerminalPaymentCC>() {

    protected lateinit var server: TerminalPaymentModelServer

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    override var id = 0L
    private var modelId = 8027606769438621718L

    /**
     * Runs after the property initializers above, so modelId and the service delegates are ready
     * when initCodecs uses them; id stays 0 until the last step.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = TerminalPaymentModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(TerminalPaymentCC::class as KClass<Any>, false))
        )
    }

    /**
     * Incoming method calls are ignored; no method ids are dispatched.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
