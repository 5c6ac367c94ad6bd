/*
 * An abstract client model whose constructor data is Unit. Constructing it creates its server stub
 * and sets id to the fixed modelId. It registers no constructor codec.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.rank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidOffersRankModelBase() : Model<Unit>() {
    protected lateinit var server: AndroidOffersRankModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 1545435727127215366
    override var id: Long = 0

    /**
     * Property initializers and init blocks run in source order, so modelId is already set here
     * and id ends up holding it rather than 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidOffersRankModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
