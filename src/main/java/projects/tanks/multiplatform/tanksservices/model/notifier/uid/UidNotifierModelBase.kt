/*
 * A client model that receives uid updates. Construction registers a constructor codec for
 * UidNotifierData, builds a list codec for the setUid arguments and creates the server object.
 * invoke then decodes each incoming setUid call and passes the list to the subclass's setUid.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.uid

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class UidNotifierModelBase : Model<UidNotifierData>() {

	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()
	
	private var modelId : Long = 4255726087158005051L
	
	private lateinit var _setUid_usersCodec : ICodec
	
	protected lateinit var server : UidNotifierModelServer
	
	val _setUidId: Long = 1246109053620123806L
	
	override var id: Long = 0
	
	/**
	 * This block runs after modelId and _setUidId are initialised, because Kotlin runs
	 * initialisers in declaration order. Moving it above them would register the codec under 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	
	protected fun initCodecs() {
		this.server = UidNotifierModelServer(this)
		
		
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UidNotifierData::class, false))) 
	
		_setUid_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UidNotifierData::class, false), false)) 
	
	
	}
	
	abstract fun setUid(users :List<UidNotifierData>)
	
	
	/**
	 * Any method id other than _setUidId is ignored without error.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId){
			
			_setUidId -> {
				var users  : List<UidNotifierData>
				// This uses the list codec built in initCodecs, so initCodecs must run before any
				// call arrives.
				val codecusers = _setUid_usersCodec.decode(protocolBuffer)
				users = codecusers as List<UidNotifierData>
				setUid(users)
				}
			
		}
	}
	

	
	
	
	
}
