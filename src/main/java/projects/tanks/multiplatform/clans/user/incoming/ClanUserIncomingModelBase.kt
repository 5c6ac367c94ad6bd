/*
 * Receives server calls for a model whose constructor data is a ContainerCC and passes each one to
 * a subclass handler. Construction runs initCodecs, which creates the outgoing server helper and
 * registers the ContainerCC codec under modelId, and then sets id to that same value. invoke
 * matches the method id against two constants and reads one long from the buffer as the user id.
 */
package projects.tanks.multiplatform.clans.user.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserIncomingModelBase() : Model<ContainerCC>() {
    protected lateinit var server: ClanUserIncomingModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Declared above the init block because Kotlin runs initializers in order, and initCodecs
     * reads this value.
     */
    private var modelId: Long = 4813819753066546054
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = ClanUserIncomingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }

    /**
     * Any other method id is ignored, and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _onAddingId) {
            onAdding((protocolBuffer.buffer.readLong()))
        } else if (methodId == _onRemovedId) {
            onRemoved((protocolBuffer.buffer.readLong()))
        }
    }

    abstract fun onAdding(userId: Long)

    abstract fun onRemoved(userId: Long)

    /**
     * Initialized after the init block runs, so invoke must not be reached during construction.
     */
    val _onAddingId = 2540739041638637649;

    val _onRemovedId = 4975933980834870766;

}
