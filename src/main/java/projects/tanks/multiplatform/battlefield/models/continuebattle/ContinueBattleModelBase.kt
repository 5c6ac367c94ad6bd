/*
 * Base for a client model without constructor data: it sets its own model id and builds a
 * ContinueBattleModelServer bound to itself, and invoke handles no method id, so every incoming
 * call is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ContinueBattleModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
    protected lateinit var server: ContinueBattleModelServer
    private var modelId: Long = 7516939711225433951L

    init {
        // Runs before id is assigned, and fills the lateinit server before any subclass code can
        // use it.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ContinueBattleModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
