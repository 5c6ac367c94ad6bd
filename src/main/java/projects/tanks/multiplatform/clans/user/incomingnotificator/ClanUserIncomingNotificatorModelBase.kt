/*
 * Receives server calls for the incoming-notificator model, whose constructor data is a
 * ContainerCC. Construction runs initCodecs, which creates the server helper and registers the
 * ContainerCC codec under modelId, and then copies modelId into id. invoke compares the method id
 * with two constants, reads one long from the buffer as a clan id and calls the matching abstract
 * handler.
 */
package projects.tanks.multiplatform.clans.user.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserIncomingNotificatorModelBase() : Model<ContainerCC>() {
    protected lateinit var server: ClanUserIncomingNotificatorModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Must stay above the init block, since initCodecs reads it during construction.
     */
    private var modelId: Long = 649690707811173020
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = ClanUserIncomingNotificatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }

    /**
     * Unknown method ids fall through, and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _onAddingId) {
            onAdding((protocolBuffer.buffer.readLong()))
        } else if (methodId == _onRemovedId) {
            onRemoved((protocolBuffer.buffer.readLong()))
        }
    }

    abstract fun onAdding(clanId: Long)

    abstract fun onRemoved(clanId: Long)

    /**
     * Assigned after the init block, so these ids are only valid once construction finishes.
     */
    val _onAddingId = 7036579732984679577;

    val _onRemovedId = 3226957146864862616;

}
