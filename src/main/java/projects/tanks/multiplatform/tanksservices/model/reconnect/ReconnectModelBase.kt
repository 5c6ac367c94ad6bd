/*
 * Base reconnect model: construction creates its server helper and fetches codecs for ReconnectCC,
 * RemoteEndpointData and String. invoke then routes each incoming method id to an abstract handler
 * that subclasses implement. Before the handler runs, its argument is decoded from the buffer with
 * the matching codec.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ReconnectModelBase:Model<ReconnectCC>() {
        
    protected lateinit var server: ReconnectModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId:Long = 6492191529573968679L
    /**
     * Fixed ids that invoke compares against the incoming methodId; each one maps to one abstract
     * handler below.
     */
    val _reconnectFastId:Long = 4504535536312151081L
    val _serverReadyToReconnectId:Long = 7527028540450286632L
    val _setSingleEntranceHashId:Long = 6849385989777486034L

    override var id:Long = 0L     
    private lateinit var _reconnectFast_remoteEndpointDataCodec:ICodec  
    private lateinit var _setSingleEntranceHash_hashCodec:ICodec        

    /**
     * Must stay below the fields it reads, since initializers run in declaration order.
     */
    init {      
        initCodecs()
        id = modelId    
    }
        
    protected fun initCodecs() {
        server = ReconnectModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ReconnectCC::class, false)))  
        // Fetched once here so invoke does not look up codecs on every call.
        _reconnectFast_remoteEndpointDataCodec = protocol.getCodec(TypeCodecInfo(RemoteEndpointData::class, false))   
        _setSingleEntranceHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))      
    }

    /**
     * Ids are checked in turn and the first match returns. An unknown id falls through, is
     * ignored, and no data is read from the buffer.
     */
    override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        if(methodId == _reconnectFastId) {
            reconnectFast(_reconnectFast_remoteEndpointDataCodec.decode(protocolBuffer) as RemoteEndpointData)
            return
        }

        if(methodId == _serverReadyToReconnectId) {
            serverReadyToReconnect()
            return
        }

        if(methodId == _setSingleEntranceHashId) {
            setSingleEntranceHash(_setSingleEntranceHash_hashCodec.decode(protocolBuffer) as String)
            return
        }
                                                                        
    }
           
    abstract fun reconnectFast(remoteEndpointData: RemoteEndpointData)

    abstract fun serverReadyToReconnect()

    abstract fun setSingleEntranceHash(hash: String)

}
