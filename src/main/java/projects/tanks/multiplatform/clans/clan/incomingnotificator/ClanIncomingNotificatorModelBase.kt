/*
 * Dispatches server calls for a clan notificator model whose constructor data is a ContainerCC.
 * Both incoming methods carry only a user id, read raw from the buffer, and are passed to subclass
 * handlers. Construction registers the ContainerCC codec under modelId, creates the server used
 * for outgoing remove calls, and then sets id. Method ids that match neither handler are ignored.
 */
package projects.tanks.multiplatform.clans.clan.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanIncomingNotificatorModelBase : Model<ContainerCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private val modelId: Long = 6220257539261493170L

    @Suppress("PROPERTY_HIDES_JAVA_FIELD")
    override var id: Long = 0L

    val _onAddingId: Long = 203455778751335299L
    val _onRemovedId: Long = 6307129156416084158L

    /**
     * Subclasses send remove requests through this. It is set in initCodecs during construction.
     */
    protected lateinit var server: ClanIncomingNotificatorModelServer

    abstract fun onAdding(userId: Long)

    abstract fun onRemoved(userId: Long)

    protected fun initCodecs() {
        server = ClanIncomingNotificatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onAddingId -> {
                onAdding(protocolBuffer.buffer.readLong())
            }
            _onRemovedId -> {
                onRemoved(protocolBuffer.buffer.readLong())
            }
        }
    }

    /**
     * This block runs after the properties above are initialized, which initCodecs and the id
     * assignment rely on.
     */
    init {
        initCodecs()
        this.id = modelId
    }
}
