/*
 * Decodes incoming referral-notifier calls and hands them to a subclass. Construction creates the
 * server helper, registers a ReferralNotifierData codec as the constructor codec under modelId and
 * fetches a list codec for that type. invoke then compares the method id with setIsReferralId,
 * decodes the user list from the buffer and passes it to the abstract setIsReferral.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ReferralNotifierModelBase : Model<ReferralNotifierData>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	// Identifier
	private var modelId: Long = 8180405456677283364L;

	override var id = modelId

	// Methods 

	// Method identifier
	private val setIsReferralId: Long = 2039609684717744752;

	fun get_setIsReferralId(): Long {
		return setIsReferralId
	}


	// Codecs 
	private lateinit var setIsReferralUsersCodec: ICodec 

	// Server class
	protected lateinit var server: ReferralNotifierModelServer;

	protected fun initCodecs() {

		server = ReferralNotifierModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ReferralNotifierData::class, false)))
		
		setIsReferralUsersCodec = protocol.getCodec(
        	ListCodecInfo(
            	TypeCodecInfo(ReferralNotifierData::class, false),
            	false
    		)
      	); 

	}

	/**
	 * Kotlin runs initializers in declaration order, so this block must stay below the fields;
	 * placed earlier, modelId and the delegates would not yet be set. It also runs before any
	 * subclass constructor body.
	 */
	init {		
		initCodecs()
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

		// Any other method id returns without reading the buffer.
		if (methodId == setIsReferralId) {
			val users = setIsReferralUsersCodec.decode(protocolBuffer) as List<ReferralNotifierData>
			setIsReferral(users)
			return
		}

	}

	abstract fun setIsReferral(users: List<ReferralNotifierData>): Unit

}
