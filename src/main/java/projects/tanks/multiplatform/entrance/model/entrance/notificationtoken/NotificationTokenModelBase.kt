/*
 * Declares the client half of a model whose server side accepts a notification token. It has no
 * incoming calls, and construction builds the outgoing proxy before fixing the model id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.notificationtoken

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NotificationTokenModelBase : Model<Unit>() {
    protected lateinit var server: NotificationTokenModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 798527323667603896L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId

    }

    protected fun initCodecs() {
        server = NotificationTokenModelServer(this)
    }

    /**
     * Any method id is ignored, and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // This model has no client methods.
    }
}
