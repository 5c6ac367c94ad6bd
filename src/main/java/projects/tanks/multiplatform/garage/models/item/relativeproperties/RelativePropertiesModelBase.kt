/*
 * Base for the relative properties model: constructing it builds its server stub, registers the
 * RelativePropertiesCC codec under its model id, then sets the inherited id to that value.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RelativePropertiesModelBase : Model<RelativePropertiesCC>() {
	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	private val modelId: Long = 8153652471440648359L
	protected lateinit var server: RelativePropertiesModelServer
	/**
	 * This block runs before any subclass initializer, so subclasses always see server already
	 * set.
	 */
	init {
		initCodecs()
		id = modelId
	}
	protected fun initCodecs() {
		server = RelativePropertiesModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RelativePropertiesCC::class, false)))
	}
	// This model has no client methods; incoming calls are ignored.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
