/*
 * Registers a model under a fixed id, pairs it with a server-side object and ignores every
 * incoming method call. The server object is created in initCodecs, which init runs before
 * assigning id.
 */
package projects.tanks.multiplatform.partners.impl.china.ifeng

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class IfengModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	protected lateinit var server: IfengModelServer

	/**
	 * It stays above init so it is read with its value.
	 */
	private var modelId: Long = 5905857376644601655L

	init {
		initCodecs()
		id = modelId
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

    /**
     * Инициализируем слепки
     */
	protected fun initCodecs() {
		server = IfengModelServer(this)
	}
}
