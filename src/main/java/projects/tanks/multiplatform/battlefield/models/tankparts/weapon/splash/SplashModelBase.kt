/*
 * Base for a model whose constructor data is a SplashCC. Construction creates the server helper,
 * registers a SplashCC codec under a fixed model id and then copies that id into the inherited id
 * field.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SplashModelBase: Model<SplashCC>() {
	protected lateinit var server: SplashModelServer;

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null);
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

	/**
	 * Declared above the init block, so it already holds its value when initCodecs reads it during
	 * construction.
	 */
	private var modelId = 2235965200289058033L;


	init {
		this.initCodecs();
		this.id = this.modelId;
	}

	protected fun initCodecs() {
		this.server = SplashModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SplashCC::class, false)));
	}

	/**
	 * No method id is handled, so every incoming call is ignored and its buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}




}
