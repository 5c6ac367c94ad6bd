/*
 * Abstract client model base whose constructor data is EquipmentConstraintsCC, a list of mode
 * entries. Construction creates an EquipmentConstraintsNamingModelServer bound to this model. It
 * then registers the EquipmentConstraintsCC codec with the model registry as the constructor codec
 * for the fixed modelId, and finally copies that id into id.
 */
package projects.tanks.multiplatform.tanksservices.model.formatbattle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EquipmentConstraintsNamingModelBase : Model<EquipmentConstraintsCC>() {

    protected lateinit var server: EquipmentConstraintsNamingModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 4831631290708483464L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * This is called from init before id is assigned, so it keys the registration on modelId,
     * which is already initialized, and not on id, which still reads 0 at this point.
     */
    protected fun initCodecs() {
        server = EquipmentConstraintsNamingModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(EquipmentConstraintsCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
