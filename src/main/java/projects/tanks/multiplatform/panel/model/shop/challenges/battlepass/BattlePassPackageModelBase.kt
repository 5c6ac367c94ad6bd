/*
 * Base model that, when constructed, creates its server helper and registers a constructor codec
 * for BattlePassPackageCC under a fixed model id, then exposes that id as its own. Incoming method
 * calls are ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattlePassPackageModelBase : Model<BattlePassPackageCC>() {
    protected lateinit var server: BattlePassPackageModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 1535852183188388854L

    override var id: Long = 0

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so modelId and both
     * service delegates are ready before initCodecs uses them; id is set only afterwards.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Every method id is dropped without reading the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}

    protected fun initCodecs() {
        server = BattlePassPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(TypeCodecInfo(BattlePassPackageCC::class, false))
        )
    }
}
