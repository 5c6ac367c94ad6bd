/*
 * Receives coin updates for a client model. Construction creates a CoinInfoModelServer and
 * registers the CoinInfoCC constructor codec under modelId. After that, invoke sends the changeBy
 * method id to the abstract changeBy, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.coin

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Client-side Base
 *
 * Accept methods:
 * - changeBy
 */
abstract class CoinInfoModelBase() : Model<CoinInfoCC>() {
	protected lateinit var server: CoinInfoModelServer


	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


	private var modelId: Long = 1987602940683756146L


	//region Accept methods
	val _changeById: Long = 6761797949292995210L


	//endregion

	init {
		// This runs after modelId and the delegates are initialized, because of declaration order.
		// Placing it earlier would register the codec with a zero id.
		initCodecs()
	}

	override var id: Long = modelId

	protected fun initCodecs() {
        server = CoinInfoModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CoinInfoCC::class, false)))

	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
            // The int is passed as a signed delta, so it may be negative. Unlisted method ids fall
            // through with no effect.
            _changeById -> changeBy(protocolBuffer.buffer.readInt())
		}
	}


	//region Receive methods
	abstract fun changeBy(delta: Int)
	//endregion
}
