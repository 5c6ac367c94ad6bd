/*
 * Base for the client model of the Thunder shot effects, identified by a fixed model id. Building
 * an instance creates its ThunderShootSFXModelServer and registers, with the model registry, a
 * codec that decodes ThunderShootSFXCC as this model's constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ThunderShootSFXModelBase : Model<ThunderShootSFXCC>() {

	protected lateinit var server: ThunderShootSFXModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null as String?)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null as String?)

	/**
	 * Keep this above the init block: initializers run in declaration order, so declared below it,
	 * registration would use 0.
	 */
	private var modelId: Long = 8191021443726008799L

	init {
		initCodecs()
	}

	/**
	 * Set after the init block from the same modelId that codec registration used.
	 */
	override var id: Long = modelId

	protected fun initCodecs() {
		server = ThunderShootSFXModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ThunderShootSFXCC::class, false)))
	}

	/**
	 * Ignores every methodId and leaves the buffer unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
