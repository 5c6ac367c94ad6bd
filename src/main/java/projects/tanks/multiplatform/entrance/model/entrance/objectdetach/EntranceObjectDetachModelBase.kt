/*
 * Declares the client half of a model with one incoming, argument-free call. invoke routes that
 * call's id to objectDetach, which each concrete subclass implements.
 */
package projects.tanks.multiplatform.entrance.model.entrance.objectdetach

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class EntranceObjectDetachModelBase : Model<Unit>() {
    protected lateinit var server: EntranceObjectDetachModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 5914397647293725298L
    val _objectDetachId: Long = 25167034037176185L // objectDetach
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId

    }

    protected fun initCodecs() {
        server = EntranceObjectDetachModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Only this id triggers objectDetach. Any other id returns without action, and the buffer
        // is never read because the call carries no arguments.
        if (methodId == _objectDetachId) {
            objectDetach()
            return
        }
    }

    abstract fun objectDetach()
}
