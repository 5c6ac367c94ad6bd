/*
 * Base for the active-after-death model. On construction it creates its server object, registers a
 * codec for ActiveAfterDeathCC under the model id, and then sets id. Calls to invoke do nothing.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ActiveAfterDeathModelBase: Model<ActiveAfterDeathCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	protected lateinit var server: ActiveAfterDeathModelServer

	override var id: Long = 0L

	private var modelId = 8166810800706377715

	/**
	 * initCodecs runs before id is assigned, so registration uses modelId rather than id.
	 */
	init {
		initCodecs()
		id = modelId
	}


	/**
	 * The body is empty, so no method id is handled and the buffer is never read.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}



	protected fun initCodecs() {
		server = ActiveAfterDeathModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId,
			this.protocol.getCodec(TypeCodecInfo(ActiveAfterDeathCC::class, false))
		)
	}
}
