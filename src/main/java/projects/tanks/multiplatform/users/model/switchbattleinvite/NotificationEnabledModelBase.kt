/*
 * Base for the notification-enabled model. Construction creates the server-side sender bound to
 * this model and registers a NotificationEnabledCC codec under the model id.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class NotificationEnabledModelBase : Model<NotificationEnabledCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    protected lateinit var server: NotificationEnabledModelServer
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 5111180848188020047L

    /**
     * Kotlin runs initializers and init blocks in text order, so modelId must stay declared above
     * this block; declared below it, modelId would still be zero when registered.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = NotificationEnabledModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NotificationEnabledCC::class, false)))
    }

    /**
     * This takes modelId's value once at construction, so reassigning modelId later leaves id
     * unchanged.
     */
    override var id: Long = modelId

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
