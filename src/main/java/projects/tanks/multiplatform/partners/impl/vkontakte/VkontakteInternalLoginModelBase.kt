/*
 * Registers a model under a fixed id and builds a VkontakteInternalLoginModelServer bound to
 * itself. Construction runs initCodecs before setting the id, and invoke receives incoming method
 * calls.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("UNCHECKED_CAST")
abstract class VkontakteInternalLoginModelBase : Model<Unit>() {

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private val modelId: Long = 8484950448836434696L
	protected lateinit var server: VkontakteInternalLoginModelServer

	/**
	 * Runs after the delegated properties are declared, so they exist when initCodecs runs.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = VkontakteInternalLoginModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
		}
	}
}
