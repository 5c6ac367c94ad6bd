/*
 * Base for the client side of the users counter panel model, which has no construction data
 * (Model<Unit>) and registers no constructor codec. It creates its server proxy on construction
 * and routes its one incoming method to an abstract handler.
 */
package projects.tanks.multiplatform.panel.model.userscounter.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class UsersCounterPanelModelBase : Model<Unit> {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    protected lateinit var server: UsersCounterPanelModelServer

    private var modelId: Long = 6987133563177029220L

    val _saveUniqueUserIdId: Long = 9006618999845515525L


    constructor() {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = UsersCounterPanelModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _saveUniqueUserIdId) {
            // The id is read as a raw long straight from the underlying buffer, with no codec.
            val id = protocolBuffer.buffer.readLong()
            saveUniqueUserId(id)
            return
        }
    }

    /**
     * Сохраняет уникальный идентификатор пользователя.
     */
    abstract fun saveUniqueUserId(id: Long)
}
