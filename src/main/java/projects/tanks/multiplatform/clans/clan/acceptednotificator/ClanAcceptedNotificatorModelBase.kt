/*
 * Dispatches incoming server calls for the notificator model to abstract handlers. invoke compares
 * the method id with _onAddingId and _onRemovedId, reads a single long user id, and calls onAdding
 * or onRemoved. Construction runs initCodecs. That call builds the
 * ClanAcceptedNotificatorModelServer used for outgoing calls and registers the ContainerCC
 * constructor codec under modelId.
 */
package projects.tanks.multiplatform.clans.clan.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

public abstract class ClanAcceptedNotificatorModelBase : Model<ContainerCC>() {
    protected lateinit var server: ClanAcceptedNotificatorModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId: Long = 6768558945605412944L
    
    public val _onAddingId: Long = 4067091950557716357L
    
    public val _onRemovedId: Long = 3047358033552964356L
    
    override var id: Long = modelId
    
    /**
     * server is lateinit, so it must be assigned here before any subclass code uses it; the init
     * block makes sure of that.
     */
    protected fun initCodecs() {
        server = ClanAcceptedNotificatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
        }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Method ids other than these two fall through without reading the buffer.
        when (methodId) {
        _onAddingId -> {
            val userId: Long = protocolBuffer.buffer.readLong()
            onAdding(userId)
        }
        _onRemovedId -> {
            val userId: Long = protocolBuffer.buffer.readLong()
            onRemoved(userId)
        }
        }
    }
    
    public abstract fun onAdding(userId: Long)
    
    public abstract fun onRemoved(userId: Long)
    
    init {
        initCodecs()
        id = modelId
    }
}
