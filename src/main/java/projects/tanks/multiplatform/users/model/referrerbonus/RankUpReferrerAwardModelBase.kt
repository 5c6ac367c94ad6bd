/*
 * Base for a model with no constructor data and no incoming methods. Construction only creates its
 * server stub and sets id to modelId, and invoke ignores every call.
 */
package projects.tanks.multiplatform.users.model.referrerbonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class RankUpReferrerAwardModelBase : Model<Unit>() {
	protected lateinit var server: RankUpReferrerAwardModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 8828628609170410045

	override var id: Long = 0

	init {
		initCodecs()
		this.id = modelId
	}

	/**
	 * Unlike the friends models, this registers no constructor codec, which fits the Unit
	 * constructor type.
	 */
	protected fun initCodecs() {
		server = RankUpReferrerAwardModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
