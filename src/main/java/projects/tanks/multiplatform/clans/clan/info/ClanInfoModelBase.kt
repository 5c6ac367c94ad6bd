/*
 * Base model for clan info that, when built, creates the server-call sender bound to this model
 * and registers the ClanInfoCC codec under this model's id. Incoming method calls are not handled.
 */
package projects.tanks.multiplatform.clans.clan.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanInfoModelBase : Model<ClanInfoCC>(
) {
    protected lateinit var server: ClanInfoModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 8762499949521628954

    /**
     * Runs after modelId is assigned because initializers run in declaration order, so
     * registration uses the real id.
     */
    init {
        initCodecs()
    }

    /**
     * Takes modelId's value at construction time.
     */
    public override var id: Long = modelId

    /**
     * Инициализация кодеков.
     */
    protected fun initCodecs() {
        server = ClanInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanInfoCC::class, false)))
    }

    /**
     * Does nothing for any methodId and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
