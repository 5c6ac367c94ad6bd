/*
 * Base for the matchmaking group model. Its init block creates a MatchmakingGroupInfoModelServer
 * for itself and registers a codec for MatchmakingGroupInfoCC under a fixed model id through the
 * service-provided registry and protocol. It then sets id to that same value.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.group

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingGroupInfoModelBase: Model<MatchmakingGroupInfoCC>() {

	protected lateinit var server: MatchmakingGroupInfoModelServer

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()

	/**
	 * This is declared above the init block, so it is already set when initCodecs reads it. Placed
	 * below the block, it would still be 0 at that point.
	 */
	private var modelId: Long = 7630832761925987366L
	override var id: Long = 0

	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs(){
        server = MatchmakingGroupInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingGroupInfoCC::class, false)))
	}

	/**
	 * No method ids are handled, so any incoming call is accepted and ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){}
}
