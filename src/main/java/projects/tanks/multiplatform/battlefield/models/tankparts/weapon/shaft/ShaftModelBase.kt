/*
 * Receives shaft weapon commands as protocol messages and dispatches them to abstract handlers
 * that a subclass implements. Construction runs initCodecs, which creates the ShaftModelServer,
 * registers the ShaftCC codec under the model id and looks up one codec for each object, vector or
 * boolean parameter. invoke then compares the incoming method id with the four id fields, decodes
 * that method's parameters from the buffer in signature order and calls the matching handler.
 * Float parameters are read straight from the buffer rather than through a codec.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShaftModelBase : Model<ShaftCC>() {
	/**
	 * initCodecs reads this during construction, so the service it resolves to must already be
	 * available when the model is built.
	 */
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

	/**
	 * Assigned in initCodecs with this model as its argument, so it is set once construction ends;
	 * only subclasses can replace it.
	 */
	lateinit var server:ShaftModelServer
		protected set

	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 732152133982227177L

	val _activateManualTargetingId: Long = 3183698678686537900L
	val _fireId: Long = 8254919680762272734L
	val _reconfigureWeaponId: Long = 5171281261583893411L
	val _stopManulaTargetingId: Long = 1061006404063035827L

	/**
	 * Kotlin runs initialisers in declaration order, so this block sees protocol, modelRegistry
	 * and modelId already set; placed above them, initCodecs would find them uninitialised.
	 */
	init {
		initCodecs()
	}

	/**
	 * Takes the same value that initCodecs used to register the constructor codec.
	 */
	override var id: Long = modelId

	protected fun initCodecs() {
		server = ShaftModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShaftCC::class, false)))
		_activateManualTargeting_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		// The boolean flag is true exactly for the parameters that the abstract signatures declare
		// nullable, so only these codecs are expected to yield null.
		_fire_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		_fire_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
		_fire_targetHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		_reconfigureWeapon_sniperModeLockedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		_stopManulaTargeting_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	private lateinit var _activateManualTargeting_shooterCodec: ICodec
	abstract fun activateManualTargeting(shooter:IGameObject)

	private lateinit var _fire_shooterCodec: ICodec
	private lateinit var _fire_staticHitPointCodec: ICodec
	private lateinit var _fire_targetCodec: ICodec
	private lateinit var _fire_targetHitPointCodec: ICodec
	abstract fun fire(shooter:IGameObject, staticHitPoint:Vector3?, target:IGameObject?, targetHitPoint:Vector3?, impactForce:Float)

	private lateinit var _reconfigureWeapon_sniperModeLockedCodec: ICodec
	abstract fun reconfigureWeapon(dischargeRate:Float, fastShotEnergy:Float, sniperModeLocked:Boolean)

	private lateinit var _stopManulaTargeting_shooterCodec: ICodec
	abstract fun stopManulaTargeting(shooter:IGameObject)

	/**
	 * An id that matches none of the four fields is ignored, and nothing is read from the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _activateManualTargetingId) {
			// The result is cast to a non-null type, so a null from the decoder throws here.
			val shooter = (_activateManualTargeting_shooterCodec.decode(protocolBuffer) as IGameObject)
			activateManualTargeting(shooter)
		}
		else if (methodId == _fireId) {
			// Reads shooter, staticHitPoint, target and targetHitPoint, then a raw float; the
			// sender must write them in this order, or every later value decodes from the wrong
			// bytes.
			val shooter = (_fire_shooterCodec.decode(protocolBuffer) as IGameObject)
			val staticHitPoint = (_fire_staticHitPointCodec.decode(protocolBuffer) as Vector3?)
			val target = (_fire_targetCodec.decode(protocolBuffer) as IGameObject?)
			val targetHitPoint = (_fire_targetHitPointCodec.decode(protocolBuffer) as Vector3?)
			val impactForce = (protocolBuffer.buffer.readFloat())
			fire(shooter, staticHitPoint, target, targetHitPoint, impactForce)
		}
		else if (methodId == _reconfigureWeaponId) {
			// Here the two raw floats come first, and the boolean codec reads last.
			val dischargeRate = (protocolBuffer.buffer.readFloat())
			val fastShotEnergy = (protocolBuffer.buffer.readFloat())
			val sniperModeLocked = (_reconfigureWeapon_sniperModeLockedCodec.decode(protocolBuffer) as Boolean)
			reconfigureWeapon(dischargeRate, fastShotEnergy, sniperModeLocked)
		}
		else if (methodId == _stopManulaTargetingId) {
			val shooter = (_stopManulaTargeting_shooterCodec.decode(protocolBuffer) as IGameObject)
			stopManulaTargeting(shooter)
		}
	}
}
