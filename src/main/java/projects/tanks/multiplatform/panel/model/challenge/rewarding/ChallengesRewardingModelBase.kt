/*
 * Base class for the challenge rewarding model. Construction creates the server sender, registers
 * the ChallengeRewardsCC codec under the model id and builds a list-of-Tier codec. invoke then
 * routes incoming calls by method id, decodes the tier list and passes it to the subclass's
 * sendTiersInfo.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ChallengesRewardingModelBase : Model<ChallengeRewardsCC>() {

	lateinit var server: ChallengesRewardingModelServer
		protected set

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 6463503594193048941L

	val _sendTiersInfoId: Long = 597363529432877429L

	protected fun initCodecs() {
		server = ChallengesRewardingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ChallengeRewardsCC::class, false)))
		_sendTiersInfo_tiersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Tier::class, false), false))
	}

	init {
		initCodecs()
	}

	override var id: Long = modelId

	/**
	 * Only _sendTiersInfoId is handled here; any other method id falls through the when and is
	 * ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_sendTiersInfoId -> {
				val tiers = _sendTiersInfo_tiersCodec.decode(protocolBuffer) as List<Tier>
				sendTiersInfo(tiers)
			}
		}
	}

	/**
	 * This is lateinit with no initializer, so the codec that initCodecs sets during init is not
	 * reset when this later declaration is reached.
	 */
	private lateinit var _sendTiersInfo_tiersCodec: ICodec

	abstract fun sendTiersInfo(tiers: List<Tier>)

}
