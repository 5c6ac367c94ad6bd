/*
 * On construction, registers a codec for BallExplosionCC under a fixed model id and creates the
 * server-side wrapper bound to this model. Subclasses inherit this setup.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BallExplosionModelBase : Model<BallExplosionCC>() {
    override var id: Long = 0

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()
    /**
     * The same constant serves as the registry key for the codec and as this model's id.
     */
    private var modelId = 2269636304551395302L
    protected lateinit var server: BallExplosionModelServer

    /**
     * Property initializers above run first, so modelId and the service delegates are ready before
     * initCodecs uses them.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = BallExplosionModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BallExplosionCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


}
