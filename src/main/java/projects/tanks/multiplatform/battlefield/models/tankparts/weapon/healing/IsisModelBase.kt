/*
 * Receives Isis weapon commands and dispatches them to abstract handlers that a subclass
 * implements, while holding an IsisModelServer for commands going the other way. Construction runs
 * initCodecs, which creates the server, registers the IsisCC constructor codec under the model id
 * and prepares the codecs that setTarget needs. After that, invoke matches each incoming method id
 * and reads its arguments from the buffer in order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

abstract class IsisModelBase  : Model<IsisCC>() {

	private val protocol: IProtocol by ServiceDelegate()
	private val modelRegistry: ModelRegistry by ServiceDelegate()
	
	lateinit var server: IsisModelServer
		protected set
	
	private lateinit var _setTarget_stateCodec: ICodec
	
	private lateinit var _setTarget_hitCodec: ICodec
	
	
	abstract fun addEnergy(energyDelta: Int)
	
	abstract fun reconfigureWeapon(dischargeDamageSpeed: Float, dischargeHealingSpeed: Float, dischargeIdleSpeed: Float, radius: Float)
	
	abstract fun resetTarget()
	
	abstract fun setTarget(state: IsisState, hit: TargetHit)
	
	abstract fun stopWeapon()

	/**
	 * Runs from the base init block, so it executes before any subclass initializer and can rely
	 * only on the injected services.
	 */
	protected fun initCodecs() {
		server = IsisModelServer(this)
		val codec0 = protocol.getCodec(TypeCodecInfo(IsisCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec0)
		_setTarget_stateCodec = protocol.getCodec(EnumCodecInfo(IsisState::class, false))
		_setTarget_hitCodec = protocol.getCodec(TypeCodecInfo(TargetHit::class, false))
	}

	override var id: kotlin.Long = modelId

	/**
	 * An id that matches none of the five is ignored, and nothing is read from the buffer.
	 */
	override operator fun invoke(methodId: kotlin.Long, protocolBuffer: ProtocolBuffer) {
		if(methodId == _addEnergyId){
			val buffer0 = protocolBuffer.buffer
			val param1 = buffer0.readInt()
			addEnergy(param1)
		}
		else if(methodId == _reconfigureWeaponId){
			// The four floats are read in turn from the same buffer, so their order must match the
			// sender's: damage, healing, idle, then radius.
			val buffer1 = protocolBuffer.buffer
			val param1 = buffer1.readFloat()
			val buffer2 = protocolBuffer.buffer
			val param2 = buffer2.readFloat()
			val buffer3 = protocolBuffer.buffer
			val param3 = buffer3.readFloat()
			val buffer4 = protocolBuffer.buffer
			val param4 = buffer4.readFloat()
			reconfigureWeapon(param1, param2, param3, param4)
		}
		else if(methodId == _resetTargetId){
			resetTarget()
		}
		else if(methodId == _setTargetId){
			// The state is decoded before the hit, and swapping them would misread the stream.
			val param1 = (_setTarget_stateCodec.decode(protocolBuffer) as IsisState)
			val param2 = (_setTarget_hitCodec.decode(protocolBuffer) as TargetHit)
			setTarget(param1, param2)
		}
		else if(methodId == _stopWeaponId){
			stopWeapon()
		}
	}

	init {
		initCodecs()
		this.id = modelId
	}
	companion object {
	    private const val modelId: Long = 7068168268219022867L
	}
	
	
	val _addEnergyId: Long = 1663635222489302521L
	
	val _reconfigureWeaponId: Long = 8679688798445210739L
	
	val _resetTargetId: Long = 6127259399604255678L
	
	val _setTargetId: Long = 1663619828320147439L
	
	val _stopWeaponId: Long = 3768030223558212864L
	
}
