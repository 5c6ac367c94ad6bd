/*
 * Registers a login model under a fixed id and pairs it with a server-side object. Every incoming
 * method call is ignored. Construction runs initCodecs to build that server before id is assigned.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.auth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class China3rdPlatformLoginModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	protected lateinit var server: China3rdPlatformLoginModelServer

	/**
	 * It is declared above init so it already holds its value when init copies it into id.
	 */
	private var modelId: Long = 8875814722787229550L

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
		server = China3rdPlatformLoginModelServer(this)
	}
}
