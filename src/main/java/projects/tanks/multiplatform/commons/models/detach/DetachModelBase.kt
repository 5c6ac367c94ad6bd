/*
 * Base for the detach model: construction creates a DetachModelServer bound to this model and sets
 * the model id, so subclasses can use server once construction ends.
 */
package projects.tanks.multiplatform.commons.models.detach

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DetachModelBase : Model<Unit>() {

	protected lateinit var server: DetachModelServer
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private var modelId: Long = 7159027330910170009L

	/**
	 * Runs after modelId's initializer, since Kotlin runs property initializers and init blocks in
	 * declaration order.
	 */
	init {
		initCodecs()
		id = modelId

	}

	protected fun initCodecs() {
		server = DetachModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
