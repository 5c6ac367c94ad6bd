/*
 * Base model for the ricochet effect: construction creates a RicochetSFXModelServer, registers the
 * RicochetSFXCC codec under a fixed model ID, then stores that ID as the model's id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RicochetSFXModelBase : Model<RicochetSFXCC>() {
	protected lateinit var server: RicochetSFXModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * Set before the init block runs because it is declared above it; declared below, init would
	 * register and assign 0.
	 */
	private var modelId: Long = 5257069799854314780L

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = RicochetSFXModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RicochetSFXCC::class, false)))
	}

	/**
	 * Ignores every method ID and leaves the buffer unread.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
