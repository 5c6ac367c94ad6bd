/*
 * Abstract base for a client model with a fixed model id and a server helper. The init block
 * builds that helper through initCodecs and then assigns modelId to the inherited id.
 */
package projects.tanks.multiplatform.chat.models

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CommunicationPanelModelBase : Model<Unit>() {
	protected lateinit var server: CommunicationPanelModelServer

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 3650502766592528965L

	/**
	 * modelId is declared and initialized above this block, so its value is ready here.
	 */
	init {
        initCodecs()
        this.id = this.modelId
    }

	protected fun initCodecs() {
        this.server =  CommunicationPanelModelServer(this)
    }

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
