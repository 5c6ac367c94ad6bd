/*
 * Base for the coloring model: construction makes a server helper and registers the protocol's
 * ColoringCC codec with the model registry under the fixed model id, then exposes that id as id.
 */
package projects.tanks.multiplatform.commons.models.coloring

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ColoringModelBase : Model<ColoringCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0L
    private var modelId: Long = 4068618447512888231L
    protected lateinit var server: ColoringModelServer

    /**
     * Relies on modelId being set above; id is only assigned after registration.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ColoringModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            this.modelId,
            this.protocol.getCodec(TypeCodecInfo(ColoringCC::class, false))
        )
    }

    /**
     * Takes every method id without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
