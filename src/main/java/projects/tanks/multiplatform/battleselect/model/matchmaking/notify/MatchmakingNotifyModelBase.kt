/*
 * Base for a client model that receives matchmaking registration notices from the server and
 * routes each to an abstract handler for subclasses to implement. The constructor builds the
 * server proxy and the enum codec, then sets the model id. invoke compares the incoming method id
 * against three known ids. For the success notice it decodes an integer and then a mode from the
 * buffer before calling the handler.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

abstract class MatchmakingNotifyModelBase : Model<Unit>() {

    private lateinit var _userRegistrationSuccessful_modeCodec: ICodec
    
	protected lateinit var server: MatchmakingNotifyModelServer
	
	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()

	private var modelId: Long = 7164185146287630122L


	val _registrationCancelledId = 5550250572696857863L

	val _registrationTimeoutId = 3998411033492045559L

	val _userRegistrationSuccessfulId = 7327528217276507107L

    /**
     * initCodecs runs before the id is set, so the server proxy and codec already exist once the
     * model is identified.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingNotifyModelServer(this)
		// The codec is fetched once and reused for every success notice, so protocol must be
		// reachable while the constructor runs.
		_userRegistrationSuccessful_modeCodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
    }
    
    // Dispatches an incoming server call to the handler matching its method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _registrationCancelledId) {
			registrationCancelled()
			return
		}
		
		if (methodId == _registrationTimeoutId) {
			registrationTimeout()
			return
		}
		
		// A method id matching none of the three checks falls through and is silently ignored.
		if (methodId == _userRegistrationSuccessfulId) {
			// Kotlin evaluates arguments left to right, so the int is read before the mode is
			// decoded; swapping them would misread the stream.
			userRegistrationSuccessful(protocolBuffer.buffer.readInt(), _userRegistrationSuccessful_modeCodec.decode(protocolBuffer) as MatchmakingMode)
			return
		}
		
    }

    
	abstract fun registrationCancelled()

	abstract fun registrationTimeout()

	abstract fun userRegistrationSuccessful(avgWaitTimeInSeconds: Int, mode: MatchmakingMode)

}
