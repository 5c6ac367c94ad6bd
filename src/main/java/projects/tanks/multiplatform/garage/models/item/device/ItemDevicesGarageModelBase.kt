/*
 * Base model for item devices: it registers how ItemDevicesCC is decoded and creates the object
 * that sends device calls to the server. Kotlin runs the base init block before any subclass
 * initializer. So the server object exists and the codec is registered before subclass code runs,
 * and id is then set to the fixed model id.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemDevicesGarageModelBase : Model<ItemDevicesCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	lateinit var server: ItemDevicesGarageModelServer
		protected set

	private var modelId = 7391892068905080676L

	override var id = 0L

	init {
		// initCodecs runs before the id copy, but it reads modelId directly, so this order does
		// not affect registration.
		this.initCodecs()
		this.id = this.modelId
	}

	protected fun initCodecs() {
		this.server = ItemDevicesGarageModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(ItemDevicesCC::class, false) as  ICodecInfo))
	}

	/**
	 * Incoming method ids are not dispatched here, and the buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
