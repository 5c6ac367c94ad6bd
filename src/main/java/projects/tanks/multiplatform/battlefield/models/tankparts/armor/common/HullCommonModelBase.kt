/*
 * Base for the hull-common model. On construction it makes a HullCommonModelServer for itself and
 * registers the HullCommonCC codec as the constructor codec for its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HullCommonModelBase() : Model<HullCommonCC>() {
    protected lateinit var  server: HullCommonModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class,null)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class,null)

    private var modelId : Long = 9175894397021160571L

    override var id : Long = 9175894397021160571L

    /**
     * Runs after the property initializers above it, so modelId and both service delegates exist
     * when initCodecs uses them.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = HullCommonModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HullCommonCC::class, false)))
    }

    /**
     * Empty: incoming method ids are ignored.
     */
    override fun invoke(methodId : Long, protocolBuffer: ProtocolBuffer) {}
}
