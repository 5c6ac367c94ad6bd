/*
 * Base for the matchmaking queue model. Its constructor creates the server proxy used to send
 * register and unregister calls and then sets the model id. It handles no incoming server calls.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingQueueModelBase : Model<Unit>() {

	/**
	 * Only subclasses can replace the proxy; outside code can only read it.
	 */
	lateinit var server: MatchmakingQueueModelServer
		protected set

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 3163202902638184096L


    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingQueueModelServer(this)
    }
    
    /**
     * Every incoming method id is ignored, because this model has no server-to-client calls.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
    }

    
}
