/*
 * Base model for device properties: it registers the decoder for DevicePropertiesCC under a fixed
 * model id and creates a server-call object. The base init block runs before any subclass
 * initializer, so both exist before subclass code. Afterwards id takes the fixed model id.
 */
package projects.tanks.multiplatform.garage.models.item.device.property

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DevicePropertiesModelBase : Model<DevicePropertiesCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	/**
	 * Protected, so only subclasses can reach the server object.
	 */
	protected lateinit var server: DevicePropertiesModelServer

	private var modelId = 7640081207058999117L

	override var id = 0L

	init {
		this.initCodecs()
		this.id = this.modelId
	}

	protected fun initCodecs() {
		this.server = DevicePropertiesModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(DevicePropertiesCC::class, false) as  ICodecInfo))
	}

	/**
	 * No incoming method ids are handled, and the buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
