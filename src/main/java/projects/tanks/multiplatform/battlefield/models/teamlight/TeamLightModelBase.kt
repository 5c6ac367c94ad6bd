/*
 * Client-side base for the team light model: construction registers a TeamLightCC codec under
 * modelId and creates a TeamLightModelServer, while invoke ignores every method id without reading
 * the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TeamLightModelBase : Model<TeamLightCC>() {
    protected lateinit var server: TeamLightModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 171896995500198357L

    override var id: Long = 0L

    /**
     * Placed after the delegates and modelId because initCodecs reads them and Kotlin initializes
     * in source order; id is then overwritten with modelId.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = TeamLightModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamLightCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
