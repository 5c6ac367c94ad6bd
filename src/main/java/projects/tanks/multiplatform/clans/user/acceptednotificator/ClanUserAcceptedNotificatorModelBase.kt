/*
 * Receives two server calls that each carry a single clan id and passes them to subclass hooks,
 * with its own model and method ids. Construction sets the model id, then builds the server stub,
 * whose removeNotification is the only call back to the server. Last, it registers a ContainerCC
 * constructor codec under the model id.
 */
package projects.tanks.multiplatform.clans.user.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserAcceptedNotificatorModelBase : Model<ContainerCC>() {
    protected lateinit var server: ClanUserAcceptedNotificatorModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 5297988375509642470L
    init { id = modelId }

    val _onAddingId: Long = 8283979377870649371
    val _onRemovedId: Long = 1451056302818902234

    /**
     * This block runs after the id fields above are set, so the stub and codec exist once the base
     * constructor returns, before any subclass initializers run.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ClanUserAcceptedNotificatorModelServer(this)

        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(ContainerCC::class, false))
        )
    }

    // Dispatches an incoming server call; both methods carry a single clan id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
            _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
        }
    }

    abstract fun onAdding(clanId: Long)

    abstract fun onRemoved(clanId: Long)

}
