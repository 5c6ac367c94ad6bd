/*
 * Sets up the common bonus model: construction creates the server stub, registers the
 * BonusCommonCC codec under the model id and then assigns id.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 *
 *
 * Model ID = 8966480724474352542
 * Default methods
 * Model init codecs
 */
abstract class BonusCommonModelBase : Model<BonusCommonCC>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	protected lateinit var server : BonusCommonModelServer
	/**
	 * Declared above the init block, so it already holds its value when initCodecs reads it.
	 */
	private var modelId : Long = 8966480724474352542L

    override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}


	/**
	 * No method ids are handled, so every incoming call is ignored.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
	}


	protected fun initCodecs() {
		server = BonusCommonModelServer(this)
		this.modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(BonusCommonCC::class, false)))
		
	}

}
