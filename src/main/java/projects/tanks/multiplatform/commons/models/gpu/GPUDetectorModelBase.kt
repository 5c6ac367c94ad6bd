/*
 * Base for the GPU detector model: construction creates a GPUDetectorModelServer bound to this
 * model and then sets the model id.
 */
package projects.tanks.multiplatform.commons.models.gpu

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class GPUDetectorModelBase : Model<Unit>() {

	protected lateinit var server: GPUDetectorModelServer
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private var modelId: Long = 4973822383205755163L

	init {
		initCodecs()
		id = modelId

	}

	/**
	 * Runs from init, so server is set before any subclass code can use it.
	 */
	protected fun initCodecs() {
		server = GPUDetectorModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
