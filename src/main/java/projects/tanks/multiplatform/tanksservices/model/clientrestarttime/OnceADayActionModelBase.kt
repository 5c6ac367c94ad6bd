/*
 * Abstract client model base whose constructor data is OnceADayActionCC. During construction it
 * builds its OnceADayActionModelServer and then registers the OnceADayActionCC codec with the
 * model registry as the constructor codec for modelId. The id field is set only after that
 * registration.
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class OnceADayActionModelBase : Model<OnceADayActionCC>() {

    protected lateinit var server: OnceADayActionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 520719205006053564L

    override var id: Long = 0

    /**
     * modelId is initialized before this block runs, so the registry key and id get the same
     * value.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = OnceADayActionModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(OnceADayActionCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
