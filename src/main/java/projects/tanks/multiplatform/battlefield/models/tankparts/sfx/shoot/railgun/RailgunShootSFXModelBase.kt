/*
 * Base for the railgun shot effect model: construction creates the server object, registers the
 * protocol codec for RailgunShootSFXCC with the model registry under a fixed model id, then copies
 * that id into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RailgunShootSFXModelBase : Model<RailgunShootSFXCC>() {
    protected lateinit var server: RailgunShootSFXModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Sits above the init block, so Kotlin's top-to-bottom initializer order sets it before
     * initCodecs reads it for registration.
     */
    private var modelId: Long = 2368553937090306741L

    override var id: Long = 0L
        set

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = RailgunShootSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(RailgunShootSFXCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
        
    }
}
