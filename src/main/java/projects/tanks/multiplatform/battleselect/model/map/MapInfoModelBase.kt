/*
 * Base for a model whose construction data is MapInfoCC. While it is being built, it creates its
 * server wrapper and registers a MapInfoCC codec with the model registry under its model id.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MapInfoModelBase : Model<MapInfoCC>() {
    protected lateinit var server: MapInfoModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * This must stay above the init block. If it were declared later, initCodecs would register
     * the codec under 0 instead of this id.
     */
    private var modelId: Long = 5412538083071671358L

    init {
        this.initCodecs()
    }

    override var id: Long = modelId

    /**
     * The body is empty, so incoming calls for this model are ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    protected fun initCodecs() {
        server = MapInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MapInfoCC::class, false)))
    }
}
