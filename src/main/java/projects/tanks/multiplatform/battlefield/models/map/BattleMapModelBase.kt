/*
 * Ties BattleMapCC to a fixed model id. Building a subclass creates the server helper, then
 * registers a BattleMapCC codec from the protocol service under that id, and finally gives the
 * model the same id.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleMapModelBase : Model<BattleMapCC>() {

    private val modelId: Long = 4693095212037357021L

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    protected lateinit var server: BattleMapModelServer

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * This block runs after the properties above it, so modelId and both service delegates already
     * exist when initCodecs reads them; if it were moved above them, those properties would still
     * be uninitialised.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = BattleMapModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(
                    BattleMapCC::class, false
                )
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

}
