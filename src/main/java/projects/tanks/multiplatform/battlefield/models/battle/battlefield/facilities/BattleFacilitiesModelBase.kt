/*
 * A model with a fixed id that builds its server object during construction. It handles no
 * incoming methods, and its subclasses inherit no abstract callbacks.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleFacilitiesModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


    protected lateinit var server: BattleFacilitiesModelServer
    private var modelId: Long = 5840277576929932799L
    init { id = modelId }

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = BattleFacilitiesModelServer(this)

    }

    /**
     * Every call is ignored, whatever its method id, and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
