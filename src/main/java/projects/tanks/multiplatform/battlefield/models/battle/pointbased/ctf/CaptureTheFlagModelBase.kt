/*
 * Base for the capture-the-flag model: on construction it creates the server-side sender,
 * registers a codec for CaptureTheFlagCC under a fixed model id, and exposes that id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CaptureTheFlagModelBase : Model<CaptureTheFlagCC>() {
	protected lateinit var server: CaptureTheFlagModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId : Long = 2648029304025111838L
	override var id : Long = 0;

	/**
	 * Order matters here: initCodecs runs before id is set, and it reads modelId, which is
	 * initialized earlier in declaration order.
	 */
	init{
		initCodecs();
		id = modelId;
	}

	protected fun initCodecs(){
		server = CaptureTheFlagModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CaptureTheFlagCC::class, false)));
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
