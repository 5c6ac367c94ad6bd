/*
 * Registers the PerformanceCC constructor codec under a fixed model id when constructed, and uses
 * that id as the model's id. The protocol and model registry are obtained through ServiceDelegate,
 * and invoke ignores every incoming method call.
 */
package projects.tanks.multiplatform.battleservice.model.performance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PerformanceModelBase : Model<PerformanceCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId = 777963614732509473L
    protected lateinit var server: PerformanceModelServer
    override var id: Long = 0

    protected fun initCodecs() {
        server = PerformanceModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(
                    PerformanceCC::class,
                    false,
                )
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * This block sits after the property declarations, so modelId already holds its value and the
     * id initializer of 0 has already run before this block assigns the model id.
     */
    init {
        initCodecs()
        id = modelId
    }
}
