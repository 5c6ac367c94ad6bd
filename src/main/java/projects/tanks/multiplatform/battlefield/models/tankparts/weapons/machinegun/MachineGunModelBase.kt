/*
 * Receives server calls for a machine-gun weapon and turns each one into a call on one of six
 * abstract handlers that a subclass supplies. Construction creates the outbound
 * MachineGunModelServer and registers the MachineGunCC codec as this model's constructor codec. It
 * also fetches the IGameObject codecs that invoke later uses to decode shooters. invoke compares
 * the incoming method id with the six id fields, then reads the arguments from the buffer in the
 * order the matching handler takes them.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

abstract class MachineGunModelBase : Model<MachineGunCC>() {

	lateinit var server: MachineGunModelServer
		protected set

	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()

	private lateinit var `_fireDummy_shooterCodec`: ICodec
	private lateinit var `_fire_shooterCodec`: ICodec

	/**
	 * Kotlin runs initializers in textual order, so this value and both service delegates must
	 * stay above the init block, which reads modelId when it registers the codec and assigns id.
	 */
	private var modelId: Long = 7022952987062772048L
	val _fireId: Long = 3264529939218152741L
	val _fireDummyId: Long = 3423457305918530189L
	val _reconfigureWeaponId: Long = 1968684612692387446L
	val _setSpunStateId: Long = 3504312496907450914L
	val _startFireId: Long = 3423468681468313651L
	val _stopFireId: Long = 110434473993376637L

	override var id: Long = 0L

	init {
		initCodecs()
		this.id = modelId
	}

	protected fun initCodecs() {
		this.server = MachineGunModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MachineGunCC::class, false)))
		`_fire_shooterCodec` = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		`_fireDummy_shooterCodec` = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	abstract fun fire(shooter: IGameObject, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short )

	abstract fun fireDummy(shooter: IGameObject )

	abstract fun reconfigureWeapon(spinUpTime: Int, spinDownTime: Int )

	abstract fun setSpunState( )

	abstract fun startFire( )

	abstract fun stopFire( )

	// Dispatches a server call by method id, decoding its arguments from the buffer.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id that matches none of the six branches falls through and returns without reading
		// the buffer or reporting anything.
		if (methodId == `_fireId`) {
			// Arguments are evaluated left to right, so the shooter object is decoded first and
			// the three shorts follow in X, Y, Z order, which is the layout the buffer must have.
			this.fire(`_fire_shooterCodec`.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readShort().toShort(), protocolBuffer.buffer.readShort().toShort(), protocolBuffer.buffer.readShort().toShort() )
			return
		}
		if (methodId == `_fireDummyId`) {
			this.fireDummy(`_fireDummy_shooterCodec`.decode(protocolBuffer) as IGameObject )
			return
		}
		if (methodId == `_reconfigureWeaponId`) {
			// Two ints are read here: the first is passed as spinUpTime and the second as
			// spinDownTime.
			this.reconfigureWeapon(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt() )
			return
		}
		if (methodId == `_setSpunStateId`) {
			this.setSpunState( )
			return
		}
		if (methodId == `_startFireId`) {
			this.startFire( )
			return
		}
		if (methodId == `_stopFireId`) {
			this.stopFire( )
			return
		}
	}

}
