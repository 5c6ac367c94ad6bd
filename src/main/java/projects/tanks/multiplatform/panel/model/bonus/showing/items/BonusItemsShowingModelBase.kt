/*
 * Base for the bonus items showing model: construction builds its server wrapper, registers a
 * codec decoding BonusItemsShowingCC as the model's constructor data, and sets the id to the same
 * constant.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusItemsShowingModelBase() : Model<BonusItemsShowingCC>() {
    protected lateinit var server: BonusItemsShowingModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * One value serves as both the codec registration key and the model id, so the two stay
     * matched.
     */
    private var modelId: Long = 4852733273940711508L

    init {
        initCodecs()
        id = modelId
    }


    protected fun initCodecs() {
        server = BonusItemsShowingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(
                BonusItemsShowingCC::class, false)
        )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
