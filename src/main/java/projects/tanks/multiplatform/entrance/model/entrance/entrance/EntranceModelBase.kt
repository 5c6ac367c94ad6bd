/*
 * Sets up the entrance model on the client. initCodecs creates the server proxy and registers a
 * codec for EntranceModelCC under modelId, so the model's construction data can be decoded. Then
 * id takes modelId. invoke accepts incoming calls but does nothing with them.
 */
package projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EntranceModelBase : Model<EntranceModelCC>() {
    protected lateinit var server: EntranceModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 2951079444907754024L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = EntranceModelServer(this)
        // The registry can decode this model's EntranceModelCC data only after this call.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EntranceModelCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) { }
}
