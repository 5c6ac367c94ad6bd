/*
 * Builds the premium item model base. On construction it creates the server wrapper, registers a
 * codec for PremiumItemCC under modelId, and then exposes modelId as id.
 */
package projects.tanks.multiplatform.garage.models.item.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumItemModelBase : Model<PremiumItemCC>() {
	protected lateinit var server: PremiumItemModelServer
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private var modelId: Long = 1139677084511624062
	override var id: Long = 0

	protected fun initCodecs() {
		server = PremiumItemModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PremiumItemCC::class, false)))

	}

	/**
	 * Must stay below modelId, protocol and modelRegistry, because Kotlin initializes members in
	 * declaration order.
	 */
	init {
		initCodecs()
		id = modelId
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
