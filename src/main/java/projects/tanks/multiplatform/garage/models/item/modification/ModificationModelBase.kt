/*
 * Registers the ModificationCC codec as the constructor data codec under this model's id and
 * builds a server stub. It handles no incoming methods, so invoke does nothing with any message.
 */
package projects.tanks.multiplatform.garage.models.item.modification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ModificationModelBase : Model<ModificationCC>() {

    protected lateinit var server: ModificationModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 2494628067134376039L


    override var id: Long = 0L

    init {
        initCodecs()
        // id is set after initCodecs, which registers the codec under modelId directly rather than
        // under id.
        id = modelId
    }

    protected fun initCodecs() {
        server = ModificationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ModificationCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
