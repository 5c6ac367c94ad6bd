/*
 * A client model for remaining abonement time. Construction registers a codec for
 * ProAbonementNotifierCC and creates the server object. invoke reads a raw int for
 * setRemainingAbonementTimeSec calls and passes it to the subclass.
 */
package projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProBattleNotifierModelBase : Model<ProAbonementNotifierCC>() {

	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()
	
	private var modelId : Long = 7019981464353739346L
	
	
	protected lateinit var server : ProBattleNotifierModelServer
	
	val _setRemainingAbonementTimeSecId: Long = 8285569264978375868L
	
	override var id: Long = 0
	
	/**
	 * This block depends on modelId already holding its value, because initialisers run in
	 * declaration order.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	
	protected fun initCodecs() {
		this.server = ProBattleNotifierModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ProAbonementNotifierCC::class, false))) 
	}
	
	abstract fun setRemainingAbonementTimeSec(remainingTime :Int)
	
	
	/**
	 * Unknown method ids fall through the when and are silently dropped.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId){
			
			_setRemainingAbonementTimeSecId -> {
				var remainingTime  : Int
				// The int is read straight from the buffer with no codec, so the incoming data
				// must hold exactly one int here.
				remainingTime = protocolBuffer.buffer.readInt()
				setRemainingAbonementTimeSec(remainingTime)
				}
			
		}
	}
	

	
	
	
	
}
