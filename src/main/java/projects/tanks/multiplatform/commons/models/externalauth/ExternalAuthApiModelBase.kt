/*
 * Base for the external auth API model: construction builds an ExternalAuthApiModelServer bound to
 * this model, then assigns the model id, so server is ready for subclasses.
 */
package projects.tanks.multiplatform.commons.models.externalauth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ExternalAuthApiModelBase : Model<Unit>() {

	protected lateinit var server: ExternalAuthApiModelServer
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private var modelId: Long = 4593246568620992239L

	init {
		initCodecs()
		id = modelId

	}

	/**
	 * Called from init, before any subclass constructor runs.
	 */
	protected fun initCodecs() {
		server = ExternalAuthApiModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
