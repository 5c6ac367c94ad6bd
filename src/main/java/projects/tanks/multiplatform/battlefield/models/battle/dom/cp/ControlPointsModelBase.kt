/*
 * Gives this model a fixed id and no incoming methods. Construction creates its
 * ControlPointsModelServer and copies modelId into id, and invoke ignores every method id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.cp

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ControlPointsModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate(alternativa.client.registry.ModelRegistry::class)

    protected lateinit var server: ControlPointsModelServer

    private var modelId = 6410150684589287250L
    override var id: Long = 0L

    protected fun initCodecs() {
        this.server = ControlPointsModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * Kotlin runs initializers in textual order, so modelId is already set when it is copied into
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }
}
