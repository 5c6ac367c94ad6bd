/*
 * Base for the bonus image model. Building an instance creates its server sender and registers a
 * codec for BonusImageCC under modelId. invoke handles no method ids, so every incoming call is
 * ignored.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.image

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusImageShowingModelBase: Model<BonusImageCC>() {

	protected lateinit var server: BonusImageShowingModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 2755102901816752332L

	/**
	 * Must stay after modelId and the service delegates, since initializers run in declaration
	 * order and initCodecs uses them.
	 */
	init {
		initCodecs()
	}

	override var id: Long = modelId
	
	protected fun initCodecs() {
		server = BonusImageShowingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BonusImageCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
		}
	}

}
