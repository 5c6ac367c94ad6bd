/*
 * Dispatches incoming server calls for the Leogaming mobile payment mode. The class overrides id
 * with a fixed value and builds its outbound sender while it is constructed. invoke matches each
 * incoming method id to one of two abstract handlers that a subclass implements, and neither
 * handler reads anything from the buffer.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.leogaming.mobile

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LeogamingPaymentMobileModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    override var id: Long = 4092879158789522838

    init {
        initCodecs()
    }

    protected lateinit var server : LeogamingPaymentMobileModelServer

    protected fun initCodecs() {
        server = LeogamingPaymentMobileModelServer(this)
    }

    val _errorId: Long = 2191976827314248489

    val _proceedId: Long = 3560906655863316879

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            // Any other method id matches no branch and is ignored silently.
            _errorId -> error()
    
            _proceedId -> proceed()
    
        }
    }

    abstract fun error()

    abstract fun proceed()

}
