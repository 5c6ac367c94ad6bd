/*
 * Base for the bonus info model. Building an instance creates its server sender and registers a
 * codec for BonusInfoCC under modelId. invoke matches no method ids, so incoming calls are
 * ignored.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusInfoModelBase: Model<BonusInfoCC>() {

	protected lateinit var server: BonusInfoModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 3581200692998080835L

	/**
	 * Has to follow modelId and the delegates, because initializers run in declaration order.
	 */
	init {
		initCodecs()
	}

	override var id: Long = modelId
	
	protected fun initCodecs() {
		server = BonusInfoModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BonusInfoCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
		}
	}

}
