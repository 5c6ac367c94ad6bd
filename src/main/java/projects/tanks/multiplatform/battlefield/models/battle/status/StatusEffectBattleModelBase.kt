/*
 * Base for the status effect battle model. At construction it creates its server helper and
 * registers a codec for StatusEffectBattleCC under modelId with the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StatusEffectBattleModelBase : Model<StatusEffectBattleCC>() {

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId = 6141842138930446750
    override var id = modelId

    init {
        initCodecs()
    }

    protected lateinit var server: StatusEffectBattleModelServer
    protected fun initCodecs() {
        server = StatusEffectBattleModelServer(this)
        // This registration lets constructor data for this model id be decoded as
        // StatusEffectBattleCC.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatusEffectBattleCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // No method ids are matched here, so every incoming call is ignored.
        when (methodId) {
        }
    }

}
