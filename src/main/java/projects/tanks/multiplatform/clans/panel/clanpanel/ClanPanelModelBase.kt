/*
 * Base model for the clan panel. It carries no constructor data and handles no calls from the
 * server. Building it creates the ClanPanelModelServer used for outgoing calls and sets id from
 * the fixed modelId.
 */
package projects.tanks.multiplatform.clans.panel.clanpanel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ClanPanelModelBase(
) : Model<Unit>() {
    protected lateinit var server: ClanPanelModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 3495778378718578856
    override var id: Long = 0L
    init {
        initCodecs()
        id = modelId
    }
    protected fun initCodecs() {
        server = ClanPanelModelServer(this)
    }
    /**
     * Every incoming method id is ignored, and its buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
