/*
 * Client base for the lobby layout model. Construction builds the outgoing LobbyLayoutModelServer
 * around this model and then replaces the default id of 0 with modelId, so subclasses send their
 * commands through server.
 */
package projects.tanks.multiplatform.commons.models.layout

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LobbyLayoutModelBase : Model<Unit>() {
		lateinit var server:LobbyLayoutModelServer
			protected set
		private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
		private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
		private var modelId:Long = 5255782026414758079L
		override var id:Long = 0L
			
		/**
		 * initCodecs runs from the constructor, so server is set before any subclass code can use
		 * it.
		 */
		init {initCodecs() 
		id = modelId}

		protected fun initCodecs() {
			server = LobbyLayoutModelServer(this)}

		override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
			}

	}
