/*
 * Abstract aim assist model base that, while being constructed, takes a fixed id, creates its
 * AimAssistModelServer and registers an AimAssistCC constructor codec under that id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AimAssistModelBase: Model<AimAssistCC>() {

    protected lateinit var server: AimAssistModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Keep this declaration above both init blocks: Kotlin runs initializers in declaration order,
     * so placed lower, id and the registered codec would read 0.
     */
    private var modelId = 2638139599268780529L
    init { id = modelId }


    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = AimAssistModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(
                    AimAssistCC::class,
                    false
                )
            )
        )
    }

    /**
     * Every method id is ignored and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
