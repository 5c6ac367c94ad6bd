/*
 * Base class for the challenge main-prize model. Construction creates its server-side sender and
 * registers a ChallengeMainPrizeCC codec under the model's id, so constructor data sent for that
 * id can be decoded. It handles no incoming methods, and invoke ignores every method id.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ChallengeMainPrizeModelBase : Model<ChallengeMainPrizeCC>() {

	protected lateinit var server: ChallengeMainPrizeModelServer

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 42075322267262700L

	protected fun initCodecs() {
		server = ChallengeMainPrizeModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ChallengeMainPrizeCC::class, false)))
	}

	init {
		initCodecs()
	}

	override var id: Long = modelId

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}

}
