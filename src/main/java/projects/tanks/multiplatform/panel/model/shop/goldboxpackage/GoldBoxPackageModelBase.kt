/*
 * Client model base for gold box packages. On construction it creates the server stub, registers
 * the GoldBoxPackageCC codec under modelId and then sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
* @property id - id модели
*/
abstract class GoldBoxPackageModelBase : Model<GoldBoxPackageCC>() {

	protected lateinit var server: GoldBoxPackageModelServer
	private val protocol    : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry    : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 806128205466208462

	override var id = 0L

	/**
	 * Order matters here: modelId is declared above, so it is already set when initCodecs reads
	 * it.
	 */
	init{
		initCodecs()
		id = modelId
	}
	protected fun initCodecs() {
		server = GoldBoxPackageModelServer(this)
		val codec0 = protocol.getCodec(TypeCodecInfo(GoldBoxPackageCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec0)
	}


	/**
	 * The body is empty, so calls from the server are accepted and ignored.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
