/*
 * Base class for the per-user rewarding model, which has no constructor data and so registers no
 * codec. invoke handles only _rewardNotifyId: it reads tierStars as a raw int straight from the
 * buffer and passes it to rewardNotify. Other method ids are ignored.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ChallengesRewardingUserModelBase : Model<Unit>() {

	protected lateinit var server: ChallengesRewardingUserModelServer

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 611991980643164574L

	val _rewardNotifyId: Long = 8501836061189911793L

	protected fun initCodecs() {
		server = ChallengesRewardingUserModelServer(this)
	}

	init {
		initCodecs()
	}

	override var id: Long = modelId

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_rewardNotifyId -> {
				val tierStars = protocolBuffer.buffer.readInt()
				rewardNotify(tierStars)
			}
		}
	}

	abstract fun rewardNotify(tierStars: Int)

}
