/*
 * Decodes incoming SNUid-notifier calls and hands them to a subclass. Construction creates the
 * server helper, registers an SNUidNotifierData codec as the constructor codec under modelId and
 * fetches a list codec for that type. invoke then compares the method id with setSNUidId, decodes
 * the user list from the buffer and passes it to the abstract setSNUid.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class SNUidNotifierModelBase : Model<SNUidNotifierData>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	// Identifier
	private var modelId: Long = 7480853897337546720L;

	override var id = modelId

	// Methods 

	// Method identifier
	private val setSNUidId: Long = 4769228253150636424;

	fun get_setSNUidId(): Long {
		return setSNUidId
	}


	// Codecs 
	private lateinit var setSNUidUsersCodec: ICodec 

	// Server class
	protected lateinit var server: SNUidNotifierModelServer;

	protected fun initCodecs() {

		server = SNUidNotifierModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SNUidNotifierData::class, false)))
		
		setSNUidUsersCodec = protocol.getCodec(
        	ListCodecInfo(
            	TypeCodecInfo(SNUidNotifierData::class, false),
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
		if (methodId == setSNUidId) {
			val users = setSNUidUsersCodec.decode(protocolBuffer) as List<SNUidNotifierData>
			setSNUid(users)
			return
		}

	}

	abstract fun setSNUid(users: List<SNUidNotifierData>): Unit

}
