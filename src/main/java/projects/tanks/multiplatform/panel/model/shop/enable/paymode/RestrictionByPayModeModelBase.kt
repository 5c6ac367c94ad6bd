/*
 * Sets up the pay-mode restriction model. On construction it creates a server helper bound to this
 * model. It also registers the protocol's codec for RestrictionByPayModeCC as the constructor
 * codec under the model's fixed id.
 */
package projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RestrictionByPayModeModelBase : Model<RestrictionByPayModeCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 8853923292505519798L
    protected lateinit var server: RestrictionByPayModeModelServer

    init {
        this.initCodecs()
        // Assigned after registration, and both steps read the same modelId field, so the codec
        // key and the model id match.
        id = modelId
    }

    protected fun initCodecs() {
        server = RestrictionByPayModeModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(RestrictionByPayModeCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }


}
