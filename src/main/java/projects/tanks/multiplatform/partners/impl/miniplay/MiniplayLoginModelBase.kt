/*
 * Sets up a client model with a fixed model id that reads nothing from incoming calls.
 * Construction creates a MiniplayLoginModelServer bound to this model.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class MiniplayLoginModelBase : Model<Unit>() {
    
    protected lateinit var server: MiniplayLoginModelServer
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId: Long = 5992984110445106737L
    
    /**
     * Accepts any method id and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    init {
        initCodecs()
    }
    
    /**
     * Reads modelId, which is already set because Kotlin initializes members in declaration order.
     */
    override var id: Long = modelId
    
    protected fun initCodecs() {
        server = MiniplayLoginModelServer(this)
    }
    
}
