/*
 * Handles the client side of this model. Its invoke ignores every id, so it gets no incoming
 * calls. The init block only builds the VkontakteEntranceModelServer proxy and sets id, and
 * subclasses send login through server, which only this class and its subclasses can assign.
 */
package projects.tanks.multiplatform.entrance.model.entrance.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class VkontakteEntranceModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var server: VkontakteEntranceModelServer protected set

    public override var id: Long = 0L

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }

    protected fun initCodecs() {
        server = VkontakteEntranceModelServer(this)
    }

    private val modelId: Long = 4322079819938641160L

    init {
        initCodecs()
        id = modelId
    }

}
