/*
 * Base rank loader model: constructing it creates its server helper and registers a RankLoaderCC
 * codec under its fixed model id.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RankLoaderModelBase:Model<RankLoaderCC>() {
        
    protected lateinit var server: RankLoaderModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId:Long = 3527205014716342329L

    override var id:Long = 0L     

    /**
     * Initializers run in declaration order, so this block must stay below modelId and the service
     * delegates it reads.
     */
    init {      
        initCodecs()
        id = modelId    
    }
        
    protected fun initCodecs() {
        server = RankLoaderModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, false)))  
    }

    /**
     * Handles no method ids, so every incoming call is ignored.
     */
    override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
                                                                                
    }
           
}
