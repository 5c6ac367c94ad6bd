/*
 * Base for the battle pass purchase notifier model, which receives server calls and passes them to
 * a subclass. Building an instance creates its server sender and registers a codec for
 * BattlePassPurchaseNotifierCC under modelId. After that, invoke maps incoming method ids to
 * battlePassPurchased, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattlePassPurchaseNotifierModelBase: Model<BattlePassPurchaseNotifierCC>() {

	protected lateinit var server: BattlePassPurchaseNotifierModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 2855626038259597130L

	val _battlePassPurchasedId: Long = 1834399130506966481L

	/**
	 * Must stay after modelId and the service delegates, because Kotlin runs initializers in
	 * declaration order and initCodecs reads both.
	 */
	init {
		initCodecs()
	}

	override var id: Long = modelId
	
	protected fun initCodecs() {
		server = BattlePassPurchaseNotifierModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattlePassPurchaseNotifierCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			// This call has no arguments, so the buffer is not read. Any other id matches no
			// branch and is ignored.
			_battlePassPurchasedId -> {
				battlePassPurchased()
			}
		}
	}

	abstract fun battlePassPurchased()

}
