/*
 * Base model whose construction creates its server helper and registers a codec for
 * ContainerOpeningCC under the fixed model id, so this model's constructor data decodes into that
 * type. Incoming method calls produce no action.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerOpeningTypeModelBase : Model<ContainerOpeningCC>() {
    protected lateinit var server: ContainerOpeningTypeModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 2992826548087483649L



    override var id: Long = 0

    /**
     * Runs after the delegated services and modelId above are initialized, since Kotlin
     * initializes in declaration order; placed earlier, initCodecs would read them before they
     * exist.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ContainerOpeningTypeModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(
                TypeCodecInfo(
                    ContainerOpeningCC::class,
                    false
                )
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

}
