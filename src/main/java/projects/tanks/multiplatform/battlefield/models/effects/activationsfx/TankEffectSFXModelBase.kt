/*
 * Links the tank effect model to the protocol layer. Construction creates the server helper and
 * registers the TankEffectSFXCC constructor codec under modelId. invoke then turns incoming calls
 * into effectActivated, which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankEffectSFXModelBase : Model<TankEffectSFXCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId: Long = 6424605984954645392L

	val _effectActivatedId: Long = 42520361057728933L

	protected lateinit var server: TankEffectSFXModelServer

	override var id: Long = 0;

	init {
		initCodecs()

		this.id = this.modelId
	}

	protected fun initCodecs() {
		server = TankEffectSFXModelServer(this)

		modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(TankEffectSFXCC::class, false)))

	}

	// Decodes the arguments of an incoming method call and dispatches it by method id
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Calls with other method ids are dropped without reading the buffer.
		if (methodId == this._effectActivatedId) {
			// The only argument is a raw int read straight from the buffer, so initCodecs prepares
			// no codec for it.
			val effectTag = protocolBuffer.buffer.readInt();
			this.effectActivated(effectTag);
		}
	}

	abstract fun effectActivated(effectTag: Int): Unit
}
