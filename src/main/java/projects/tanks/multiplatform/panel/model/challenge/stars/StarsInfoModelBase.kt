/*
 * Receives star-count updates for a client model. Construction creates a StarsInfoModelServer and
 * registers the StarsInfoCC constructor codec under modelId. After that, invoke sends the setStars
 * method id to the abstract setStars, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.challenge.stars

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
 * - setStars
 */
abstract class StarsInfoModelBase() : Model<StarsInfoCC>() {
	protected lateinit var server: StarsInfoModelServer


	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


	private var modelId: Long = 8677996546985988365L


	//region Accept methods
	val _setStarsId: Long = 4914158023711825639L


	//endregion

	init {
		// Kotlin runs initializers in declaration order, so modelId and the service delegates
		// above are already set here. If this block sat above modelId, the codec would be
		// registered under id 0.
		initCodecs()
	}

	override var id: Long = modelId

	protected fun initCodecs() {
        server = StarsInfoModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StarsInfoCC::class, false)))

	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
            // Reads the star count as a raw int. Any other method id is silently ignored.
            _setStarsId -> setStars(protocolBuffer.buffer.readInt())
		}
	}


	//region Receive methods
	/**
	 * Set stars
	 */
	abstract fun setStars(stars: Int)
	//endregion
}
