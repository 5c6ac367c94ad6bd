/*
 * Client model for showcase view updates: construction builds its ShowcaseViewModelServer and
 * registers a ShowcaseViewCC codec as the constructor codec, and invoke decodes calls carrying the
 * view-change id into a ShowcaseViewCC passed to the abstract onViewChanged.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShowcaseViewModelBase : Model<ShowcaseViewCC>() {
	
	protected lateinit var server: ShowcaseViewModelServer;
	
	/**
	 * Service IProtocol
	 */
	private val protocol by ServiceDelegate(IProtocol::class, null);
	
	/**
	 * Service ModelRegistry
	 */
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null);
	
	private var modelId: Long = 5817682208733860186L;
	
	private lateinit var _onViewChanged_viewCodec: ICodec;
	
	val _onViewChangedId: Long = 1307561284172016673L;
	
	/**
	 * Runs initCodecs during construction, so modelId and both service delegates must stay
	 * declared above this block; if modelId were declared below it, it would still read as 0 here.
	 */
	init {
		this.initCodecs();
	}
	
	override var id: Long = modelId;
	
	/**
	 * Setup codecs for model methods
	 */
	protected fun initCodecs() {
		server = ShowcaseViewModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false)));
		_onViewChanged_viewCodec = protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false));
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Calls with any other method id are ignored, and the buffer is left unread.
		if (methodId == _onViewChangedId) {
			val view = _onViewChanged_viewCodec.decode(protocolBuffer) as ShowcaseViewCC;
			this.onViewChanged(view);
		}
	}
	
	abstract fun onViewChanged(view: ShowcaseViewCC);
	
}
