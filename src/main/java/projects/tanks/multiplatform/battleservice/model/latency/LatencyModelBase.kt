/*
 * Abstract base for the latency model: construction builds its LatencyModelServer and sets a fixed
 * id, and invoke passes the ping method id on to the subclass's ping().
 */
package projects.tanks.multiplatform.battleservice.model.latency

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LatencyModelBase : Model<Unit>() {
    protected lateinit var server: LatencyModelServer

    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()

    /**
     * Must stay above the init block, because init copies it into id and a later initializer would
     * leave id at 0.
     */
    private var modelId = 522999963549162435L
    val _pingId : Long = 1440680636919679990L

    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = LatencyModelServer(this)

    }

    /**
     * Only _pingId is matched and any other method id is ignored; the buffer is never read because
     * ping takes no arguments.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _pingId) {
            ping()
        }
    }

    abstract fun ping()
}
