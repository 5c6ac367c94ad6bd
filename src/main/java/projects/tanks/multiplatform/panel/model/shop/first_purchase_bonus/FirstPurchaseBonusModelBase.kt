/*
 * Client model base that registers a decoder for FirstPurchaseBonusCC under a fixed model id and
 * sends incoming server calls to the abstract rewardGiven. Construction runs initCodecs, which
 * builds the server stub around this model and registers the codec, and then copies modelId into
 * id.
 */
package projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
* @property id - id модели
*/
abstract class FirstPurchaseBonusModelBase : Model<FirstPurchaseBonusCC>() {

	protected lateinit var server: FirstPurchaseBonusModelServer
	private val protocol    : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry    : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 1477291798294110932

	val `_rewardGivenId` = 5313204844115729083L

	override var id = 0L

	/**
	 * This block must stay below the modelId initializer, because Kotlin runs initializers in
	 * declaration order and initCodecs reads modelId.
	 */
	init{
		initCodecs()
		id = modelId
	}
	protected fun initCodecs() {
		server = FirstPurchaseBonusModelServer(this)
		val codec0 = protocol.getCodec(TypeCodecInfo(FirstPurchaseBonusCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec0)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id is silently ignored, and protocolBuffer is never read because
		// rewardGiven takes no arguments.
		if (methodId == `_rewardGivenId`) { rewardGiven(); return }
	}
	abstract fun rewardGiven()

}
