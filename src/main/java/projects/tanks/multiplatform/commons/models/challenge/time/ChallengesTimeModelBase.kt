/*
 * Base for the challenge time model: construction creates its server helper, registers the
 * protocol's ChallengesTimeCC codec with the model registry under the fixed model id, and then
 * exposes that id as id. Subclasses reach the helper through server.
 */
package projects.tanks.multiplatform.commons.models.challenge.time

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ChallengesTimeModelBase : Model<ChallengesTimeCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0L
    private var modelId: Long = 8125204403329337154L
    protected lateinit var server: ChallengesTimeModelServer

    /**
     * Runs after modelId is initialised above; if this block moved earlier, the codec would be
     * registered under 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ChallengesTimeModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            this.modelId,
            this.protocol.getCodec(TypeCodecInfo(ChallengesTimeCC::class, false))
        )
    }

    /**
     * Takes every method id without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
