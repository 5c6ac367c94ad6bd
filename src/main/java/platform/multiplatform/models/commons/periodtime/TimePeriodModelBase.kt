/*
 * Base model that, on construction, builds its TimePeriodModelServer and registers a
 * TimePeriodModelCC codec with the ModelRegistry under a fixed id, which it then reports as id.
 */
package platform.multiplatform.models.commons.periodtime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TimePeriodModelBase :Model<TimePeriodModelCC>() {
	protected lateinit var server : TimePeriodModelServer

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId : Long = 8032192927455575509L

	override var id : Long = 0

	/**
	 * Relies on declaration order: modelId is set before this block runs, and id's 0 default is
	 * overwritten afterward; reordering would leave id or the registration using 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = TimePeriodModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TimePeriodModelCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
