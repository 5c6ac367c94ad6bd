/*
 * Base for a facility model. At construction it creates its server and registers the
 * CommonFacilityCC codec under its model id. Incoming calls are routed by method id, and
 * subclasses supply markAsDispelled.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CommonFacilityModelBase() : Model<CommonFacilityCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit protected var server: CommonFacilityModelServer

    private var modelId: Long = 7644139797456901687

    val _markAsDispelledId: Long = 5528254722389644251

    override var id: Long = 0

    /**
     * Property initializers run in declaration order, so modelId already holds its value here. The
     * protocol and modelRegistry services must be resolvable at this point.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {

        server = CommonFacilityModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CommonFacilityCC::class, false)))
    }

    abstract fun markAsDispelled()

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored. The buffer is not read because this call takes no
        // arguments.
        if (methodId == _markAsDispelledId) markAsDispelled()

    }

}
