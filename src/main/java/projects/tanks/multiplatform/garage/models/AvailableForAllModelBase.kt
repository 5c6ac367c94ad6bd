/*
 * Builds the AvailableForAllModelServer proxy and registers a non-nullable AvailableForAllCC codec
 * as this model's constructor codec under modelId. It then sets id. invoke ignores every method
 * id, so the server never calls into this model.
 */
package projects.tanks.multiplatform.garage.models

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableForAllModelBase : Model<AvailableForAllCC>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    protected lateinit var server: AvailableForAllModelServer

    public override var id: Long = 0L

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }

    protected fun initCodecs() {
        server = AvailableForAllModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AvailableForAllCC::class, false)))
    }

    private val modelId: Long = 6589716392600418185L

    /**
     * modelId is declared above this block, so it is already set when initCodecs registers the
     * codec.
     */
    init {
        initCodecs()
        id = modelId
    }

}
