/*
 * Decodes one incoming method for subclasses: invoke matches the halt method id, reads a single
 * Int and hands it to the abstract haltServer. Construction sets the fixed model id and a server
 * helper; no constructor codec is registered, as the model's data type is Unit.
 */
package projects.tanks.multiplatform.commons.models.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ServerHaltModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0L
    private var modelId: Long = 7175193612424807833L
    val _haltServerId: Long = 2652688716065651424L
    protected lateinit var server: ServerHaltModelServer

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ServerHaltModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Other ids are ignored, leaving the buffer unread.
        if (methodId == _haltServerId) {
            this.haltServer(protocolBuffer.buffer.readInt())
        }
    }

    abstract fun haltServer(timeLeftInSec: Int)

}
