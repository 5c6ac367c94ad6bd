/*
 * Decodes spectator join and leave calls for this model and passes them to abstract handlers that
 * subclasses implement. Construction runs initCodecs, which creates the server wrapper, registers
 * the SpectatorsModelCC constructor codec under the model id and fetches the SpectatorInfo codec.
 * invoke compares the method id against the two fixed ids and reads the matching payload.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpectatorsModelBase : Model<SpectatorsModelCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId = 216902005816818019L
    protected lateinit var server: SpectatorsModelServer
    private lateinit var _spectatorJoined_spectatorInfoCodec: ICodec
    val _spectatorJoinedId: Long = 8000208195328620000

    protected fun initCodecs() {
        server = SpectatorsModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(SpectatorsModelCC::class, false)
            )
        )
        _spectatorJoined_spectatorInfoCodec =
            protocol.getCodec(TypeCodecInfo(SpectatorInfo::class, false))
    }

    abstract fun spectatorJoined(spectatorInfo: SpectatorInfo)
    val _spectatorLeavedId: Long = 8000208195376412452

    override var id: Long = 0

    /**
     * A method id that matches neither fixed id falls through both checks and is silently ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _spectatorJoinedId) {
            var spectatorInfo = _spectatorJoined_spectatorInfoCodec.decode(protocolBuffer) as SpectatorInfo
            spectatorJoined(spectatorInfo)
            return
        }
        if (methodId == _spectatorLeavedId) {
            // The leave payload is a single long read straight from the underlying buffer, with no
            // codec involved.
            var spectatorUserId = protocolBuffer.buffer.readLong()
            spectatorLeaved(spectatorUserId)
            return
        }
    }

    /**
     * This block follows the modelId initializer, so the id it assigns is the real model id and
     * not the default value.
     */
    init {
        initCodecs()
        id = modelId
    }

    abstract fun spectatorLeaved(spectatorUserId: Long)
}
