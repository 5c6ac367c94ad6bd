/*
 * Receives two server calls for one client object, each carrying a single long, and passes them to
 * subclass hooks. Construction sets the model id, then creates the server stub and registers a
 * ContainerCC constructor codec under that id. invoke matches the incoming method id against the
 * two id fields.
 */
package projects.tanks.multiplatform.clans.user.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserAcceptedModelBase : Model<ContainerCC>() {
    protected lateinit var server: ClanUserAcceptedModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * The next init block copies this into the inherited id; declaration order makes sure that
     * happens first.
     */
    private var modelId: Long = 2023935033691193766L
    init { id = modelId }

    val _onAddingId: Long = 5431051470628560497
    val _onRemovedId: Long = 2341898910974720974

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ClanUserAcceptedModelServer(this)

        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(ContainerCC::class, false))
        )
    }

    // Dispatches an incoming server call; both methods carry a single user id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Ids other than the two fields fall through without reading the buffer.
        when (methodId) {
            _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
            _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
        }
    }

    abstract fun onAdding(userId: Long)

    abstract fun onRemoved(userId: Long)

}
