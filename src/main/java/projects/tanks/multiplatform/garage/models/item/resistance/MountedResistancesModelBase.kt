/*
 * Sets up a model under a fixed numeric id. Building it creates the server sender and registers
 * the MountedResistancesCC codec as the constructor codec for that id. invoke handles no method
 * ids, so nothing sent from the server is decoded here.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MountedResistancesModelBase : Model<MountedResistancesCC>() {
    /**
     * Assigned once by initCodecs during construction; only subclasses may replace it.
     */
    lateinit var server: MountedResistancesModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 5724298620794499870L

    /**
     * modelId and both service delegates are declared above this block, so they are already set
     * when initCodecs reads them; moving modelId below it would register the codec under zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MountedResistancesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MountedResistancesCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
