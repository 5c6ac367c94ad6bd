/*
 * Abstract base for the pause model: building it first creates the server sender and then sets id
 * from modelId, so subclasses start with a ready server. Incoming calls do nothing, since invoke
 * has no branches.
 */
package projects.tanks.multiplatform.battlefield.models.user.pause

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankPauseModelBase : Model<Unit>() {

    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId = 5998998533998178542L

    override var id : Long = 0L

    init {
        initCodecs()
        // id stays 0 until this line runs, after initCodecs, so code inside initCodecs must use
        // modelId.
        id = modelId
    }

    protected lateinit var server : TankPauseModelServer

    protected fun initCodecs() {
        server = TankPauseModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
