/*
 * Binds SmokyShootSFXCC to the client model system. Construction first builds the server wrapper
 * and registers a codec for SmokyShootSFXCC under modelId in the model registry, then exposes that
 * id as the model's id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SmokyShootSFXModelBase : Model<SmokyShootSFXCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    override var id: Long = 0

    /**
     * This is declared above the init block, so it already holds its value when initCodecs reads
     * it; moving it below would register the codec under 0.
     */
    private var modelId = 1748249573394295263L

    protected lateinit var server: SmokyShootSFXModelServer

    init {
        initCodecs()

        id = modelId
    }

    /**
     * Passes this model to the server wrapper. The codec is looked up from the protocol service by
     * the SmokyShootSFXCC class.
     */
    protected fun initCodecs() {
        server = SmokyShootSFXModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(SmokyShootSFXCC::class, false))
        )
    }

    /**
     * Accepts any method id and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
