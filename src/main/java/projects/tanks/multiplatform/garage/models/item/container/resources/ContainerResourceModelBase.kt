/*
 * Base for the container resource model, whose construction data is a ContainerResourceCC.
 * initCodecs creates the server helper and registers a codec for that class under this model's id.
 * invoke has no branches, so this model handles no incoming methods.
 */
package projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerResourceModelBase : Model<ContainerResourceCC>(){

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0
    private val modelId = 8703491895745032700
    protected lateinit var server: ContainerResourceModelServer

    protected fun initCodecs(){
        server = ContainerResourceModelServer(this)

        // The codec is keyed by modelId, so the construction data can be decoded for this model.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerResourceCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
        }
    }

    init {
        initCodecs()
        // Set after initCodecs, but the registration uses modelId directly and does not depend on
        // id.
        id = modelId
    }

}
