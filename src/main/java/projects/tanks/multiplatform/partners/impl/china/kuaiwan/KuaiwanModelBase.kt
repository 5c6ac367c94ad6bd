/*
 * Kuaiwan client model base: construction builds a KuaiwanModelServer bound to this model and sets
 * the model id. Incoming method calls are accepted here but not decoded.
 */
package projects.tanks.multiplatform.partners.impl.china.kuaiwan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class KuaiwanModelBase : Model<Unit>() {
	/**
	 * Assigned in initCodecs from the base constructor, so it is ready before any subclass
	 * initializer runs.
	 */
	protected lateinit var server: KuaiwanModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * Declared above the init block, so Kotlin's top-down initializer order sets it before init
	 * copies it into id.
	 */
	private var modelId = 6317133098926395929L

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = KuaiwanModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
	}
}
