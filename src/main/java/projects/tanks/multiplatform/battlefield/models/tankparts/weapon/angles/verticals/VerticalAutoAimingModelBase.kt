/*
 * Abstract model base whose constructor data type is Unit: it takes a fixed id and creates its
 * VerticalAutoAimingModelServer, but registers no constructor codec.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class VerticalAutoAimingModelBase: Model<Unit>() {

    protected lateinit var server: VerticalAutoAimingModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Must stay above the init blocks, because initializers run in declaration order.
     */
    private var modelId = 2167304104613661084L
    init { id = modelId }


    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = VerticalAutoAimingModelServer(this)
    }

    /**
     * Ignores every method id without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
