/*
 * Tank device model that handles no incoming method calls and exists to supply its constructor
 * data. Building an instance creates its server helper. It also registers, under the model id, a
 * codec for TankDeviceCC, so the registry can decode this model's constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.user.device

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankDeviceModelBase : Model<TankDeviceCC>() {
	protected lateinit var server: TankDeviceModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private val modelId: Long = 1520547229031318322L

	override var id: Long = modelId

	init {
		initCodecs()
	}

	protected fun initCodecs() {
		server = TankDeviceModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,
		protocol.getCodec(TypeCodecInfo(TankDeviceCC::class, false)))
	}

	/**
	 * Every method id is ignored and the buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
