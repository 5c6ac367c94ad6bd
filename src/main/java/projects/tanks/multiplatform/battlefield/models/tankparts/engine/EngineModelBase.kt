/*
 * Base for the engine model: creating it builds its server part and registers the EngineCC codec
 * under a fixed model id, which is then copied into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
* Абстрактный базовый класс модели
*/
abstract class EngineModelBase : Model<EngineCC>() {

    // Серверная часть модели.
    protected lateinit var server: EngineModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    // Идентификатор модели.
    private var modelId : Long = 3966050316678844327L
    override var id : Long =0L

    init {
        this.initCodecs()
        id = modelId
    }

    /**
     * Must run only after modelId holds its value; the server is created first and receives this
     * model.
     */
    protected fun initCodecs() {
		this.server = EngineModelServer(this)
        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(EngineCC::class, false)))
    }

    /**
     * Incoming calls of any method id do nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer : ProtocolBuffer) {
    }

}
