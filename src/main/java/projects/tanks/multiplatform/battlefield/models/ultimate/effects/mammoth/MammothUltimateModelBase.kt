/*
 * Client-side base model for the Mammoth ultimate. Construction creates its server helper and
 * registers a constructor codec for MammothUltimateCC under modelId. invoke then routes each
 * incoming server call by method id to one of three abstract handlers that a subclass implements.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MammothUltimateModelBase : Model<MammothUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 1997576349992148053L

    val _activateFieldId: Long = 8201829668071386439L

    val _damageByFieldId: Long = 7938704650169182732L

    val _deactivateFieldId: Long = 3903010729664928358L

    protected lateinit var server: MammothUltimateModelServer

    /**
     * initCodecs runs before id is assigned, which works because it reads modelId directly rather
     * than id.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MammothUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MammothUltimateCC::class, false)))
    }

    // Dispatches an incoming server call to the handler matching its method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any id matching none of the three branches falls through and is ignored.
        when {
            methodId == _activateFieldId -> activateField()
            // This is the only call with a payload: one long read from the buffer and passed on as
            // enemyId.
            methodId == _damageByFieldId -> damageByField(protocolBuffer.buffer.readLong())
            methodId == _deactivateFieldId -> deactivateField()
        }
    }

    abstract fun activateField()
    abstract fun damageByField(enemyId: Long)
    abstract fun deactivateField()
}
