/*
 * Receives two argument-free server calls for the China SDK entrance model and forwards them to
 * abstract methods that a subclass implements. The outgoing login goes through the
 * ChinaSDKEntranceModelServer created during construction.
 */
package projects.tanks.multiplatform.partners.impl.china.auth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ChinaSDKEntranceModelBase: Model<Unit>() {
    private var modelId: Long  = 4862526161024984254L
        
    /**
     * This block runs before the protocol and modelRegistry delegates below are set, so initCodecs
     * must not read them.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected lateinit var server: ChinaSDKEntranceModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    
    
    protected fun initCodecs() {
    server = ChinaSDKEntranceModelServer(this)


        





    }

    val _expiredTokenId: Long = 8545424887360280089L
    val _setUnknownUserIdId: Long = 1572719348146855807L
    
    /**
     * Unmatched ids are ignored, and the buffer is never read.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _expiredTokenId) {
    
    expiredToken()
    } else if (methodId == _setUnknownUserIdId) {
    
    setUnknownUserId()
    }
    }
    
    abstract fun expiredToken();
    abstract fun setUnknownUserId();
}
