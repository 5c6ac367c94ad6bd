/*
 * Sets up the mobile quest model. Construction builds the server helper, registers a MobileQuestCC
 * constructor codec under the model id, and then publishes that id.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileQuestModelBase(): Model<MobileQuestCC>() {

    override var id:Long = 0

    // registry service
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // protocol service
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // model id
    private var modelId:Long = 9179226203366355524L


    protected lateinit var server: MobileQuestModelServer

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block comes after
     * the service delegates and modelId, so initCodecs already sees the real id. Placed above
     * them, it would see modelId as 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    // call once from constructor

    protected fun initCodecs() {
        server = MobileQuestModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MobileQuestCC::class,false)))
    }

    /**
     * The model takes no incoming methods, so any method id is ignored.
     */
    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {
    }

}
