/*
 * Routes incoming method calls to a model whose constructor data is ContainerCC. Construction
 * resolves the injected services, builds the server helper and registers a ContainerCC codec under
 * the model id. invoke then matches the method id, reads one long user id and passes it to
 * onAdding or onRemoved, which subclasses implement.
 */
package projects.tanks.multiplatform.clans.user.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserOutgoingModelBase : Model<ContainerCC>() {
    protected lateinit var server : ClanUserOutgoingModelServer
    override var id: Long = 0

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 881620222948704326

    val _onAddingId: Long = 991279107648199953

    val _onRemovedId: Long = 6163835825449594578

    /**
     * The init block comes after modelId, so modelId already holds its value; placed higher, it
     * would register the codec under 0.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = ClanUserOutgoingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
        // Unknown ids match neither branch, so they are ignored and no bytes are read.
        if (methodId == _onAddingId) {
            { val userId = protocolBuffer.buffer.readLong(); onAdding(userId) }.invoke()
        }
        else if (methodId == _onRemovedId) {
            { val userId = protocolBuffer.buffer.readLong(); onRemoved(userId) }.invoke()
        }
    }

    abstract fun onAdding(userId: Long)

    abstract fun onRemoved(userId: Long)
}
