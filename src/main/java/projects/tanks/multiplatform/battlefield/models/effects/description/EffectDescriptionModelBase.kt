/*
 * Base for the effect-description model. On construction it creates its server object and
 * registers an EffectDescriptionCC codec under the model id. invoke matches each incoming method
 * id to an abstract handler that subclasses implement, reading an Int of remaining milliseconds
 * for activation and merge.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EffectDescriptionModelBase: Model<EffectDescriptionCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	protected lateinit var server: EffectDescriptionModelServer

	override var id: Long = 0L

	private var modelId = 5779075235189237790

	/**
	 * invoke compares incoming method ids against these three values, and each maps to exactly one
	 * abstract handler.
	 */
	val _activatedId = 5876619771294292986
	val _deactivatedId = 2730409051248405081
	val _mergedId = 642932327836248483

	init {
		initCodecs()
		id = modelId
	}


	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// activated and merged each read one Int, and deactivated reads nothing. An unmatched id
		// calls nothing and leaves its payload unread.
		if (methodId == _activatedId) activated(protocolBuffer.buffer.readInt())
		else if (methodId == _deactivatedId) deactivated()
		 else if (methodId == _mergedId) merged(protocolBuffer.buffer.readInt())
		
	}



	protected fun initCodecs() {
		server = EffectDescriptionModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId,
			this.protocol.getCodec(TypeCodecInfo(EffectDescriptionCC::class, false))
		)
	}

	/**
	 *  Эффект активировался.
	 */
	abstract fun activated(leftTimeInMs: Int)

	/**
	 *  Эффект отключился.
	 */
	abstract fun deactivated()

	/**
	 *  Эффект перезаписался.
	 */
	abstract fun merged(leftTimeInMs: Int)

}
