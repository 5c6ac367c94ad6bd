/*
 * Client model base for the clan licence shop item, which uses DescriptionModelCC from the commons
 * description package as its constructor data. Construction builds the server stub and registers
 * that codec under modelId, then sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.garageitem.licenseclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.description.DescriptionModelCC

/**
* @property id - id модели
*/
abstract class LicenseClanShopItemModelBase : Model<DescriptionModelCC>() {

	protected lateinit var server: LicenseClanShopItemModelServer
	private val protocol    : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry    : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 1472449384337994019

	override var id = 0L

	/**
	 * This block must follow the modelId initializer, because initCodecs reads modelId and an
	 * earlier run would see 0.
	 */
	init{
		initCodecs()
		id = modelId
	}
	protected fun initCodecs() {
		server = LicenseClanShopItemModelServer(this)
		val codec0 = protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec0)
	}


	/**
	 * The body is empty, so every incoming method id is dropped without reading the buffer.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
