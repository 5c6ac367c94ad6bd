/*
 * Sets up the bonus regions model under a fixed id, building its server wrapper and registering
 * the BonusRegionsCC codec as its constructor codec when an instance is created, while invoke
 * accepts incoming method calls and ignores them.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusRegionsModelBase : Model<BonusRegionsCC>() {

    protected lateinit var server : BonusRegionsModelServer
    private var modelId = 5215232257096838692L
    init { id = modelId }

    private var currentId : Long = modelId

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Property initializers and init blocks run in declaration order, so modelId and both service
     * delegates already exist when initCodecs reads them.
     */
    init {
        initCodecs()
        currentId = modelId
    }

    protected fun initCodecs() {
        server = BonusRegionsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
            TypeCodecInfo(BonusRegionsCC::class, false)
        ))
    }

    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        return 
    }
}
