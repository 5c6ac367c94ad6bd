/*
 * Passes incoming model calls to a subclass: invoke matches the method id against
 * _setTemperatureId, reads one float from the buffer and hands it to setTemperature. Construction
 * creates the server helper and sets id to the fixed model id.
 */
package projects.tanks.multiplatform.battlefield.models.user.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankTemperatureModelBase : Model<Unit>() {

	protected lateinit var server: TankTemperatureModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	override var id: Long = 0L

	private var modelId: Long = 4487090345989522582L
	val _setTemperatureId = 8920209472087903453L

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = TankTemperatureModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// Any other method id falls through the when and is ignored.
			_setTemperatureId -> setTemperature(protocolBuffer.buffer.readFloat())
		}
	}

	abstract fun setTemperature(value: Float)
}
