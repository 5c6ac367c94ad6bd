/*
 * Receives server calls for this model and passes them on to subclasses. invoke matches the
 * incoming method id against _onAddingId or _onRemovedId, reads one long user id from the buffer,
 * and calls onAdding or onRemoved. At construction, the init block runs initCodecs. That creates
 * the server-side companion and registers the ContainerCC codec under modelId with the model
 * registry.
 */
package projects.tanks.multiplatform.clans.clan.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

public abstract class ClanAcceptedModelBase : Model<ContainerCC>() {
    protected lateinit var server: ClanAcceptedModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId: Long = 871785774630866042L
    
    public val _onAddingId: Long = 8505528268518035537L
    
    public val _onRemovedId: Long = 5416959277000689134L
    
    override var id: Long = modelId
    
    protected fun initCodecs() {
        server = ClanAcceptedModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
        }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches neither branch is ignored, and nothing is read from the buffer.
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
