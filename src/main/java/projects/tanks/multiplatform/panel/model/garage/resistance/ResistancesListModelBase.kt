/*
 * Registers a ResistancesCC codec with the ModelRegistry under this model's id and builds the
 * model's server wrapper. invoke ignores every method id.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ResistancesListModelBase : Model<ResistancesCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 5801057999588514016L

    protected lateinit var server: ResistancesListModelServer

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ResistancesListModelServer(this)

        // This runs during construction, so ModelRegistry and IProtocol must be resolvable before
        // any subclass is created.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ResistancesCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
