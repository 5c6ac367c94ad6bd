/*
 * Sets up a login model with a fixed id and creates its server proxy from init. The when in invoke
 * has no branches, so every incoming method id is ignored.
 */
package projects.tanks.multiplatform.partners.impl.armorgames

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
abstract class ArmorGamesLoginModelBase : Model<Unit>() {
    protected lateinit var server: ArmorGamesLoginModelServer
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(api = ModelRegistry::class)
    /**
     * id is copied from this value when the object is constructed, so changing it later has no
     * effect on id.
     */
    private var modelId: Long = 2774951535666171023L

    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = ArmorGamesLoginModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // There are no branches here, so any methodId does nothing and the buffer is never read.
        when (methodId) {
        }
    }
}
