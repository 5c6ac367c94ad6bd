/*
 * Dispatches incoming twins weapon events to subclasses. Construction registers the codec for the
 * constructor data, fetches one codec per decoded argument and creates the outgoing server. invoke
 * picks a branch by method id, decodes the arguments in wire order and calls fire or fireDummy.
 * fire receives a shooter, a barrel byte, a shot id and a direction, while fireDummy receives only
 * the shooter and the barrel.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TwinsModelBase : Model<TwinsCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private lateinit var _fireDummy_barrelCodec : ICodec
	private lateinit var _fireDummy_shooterCodec : ICodec
	private lateinit var _fire_barrelCodec : ICodec
	private lateinit var _fire_shooterCodec : ICodec
	private lateinit var _fire_shotDirectionCodec : ICodec
	/**
	 * Set once in initCodecs; only subclasses can replace it through the protected setter, and
	 * other callers can only read it.
	 */
	lateinit var server : TwinsModelServer 
		protected set 
	private var modelId : Long = 8384919755051909877L
	val _fireId : Long = 3536472446925346048L
	val _fireDummyId : Long = 5536786668492087416L

	/**
	 * Runs from the init block, so the codecs and the server exist before any subclass constructor
	 * body runs.
	 */
	protected fun initCodecs() {
		server = TwinsModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TwinsCC::class, false)))
		_fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_fire_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
		_fire_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_fireDummy_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
	}

	init { initCodecs() }

	override var id : Long = modelId

	/**
	 * Values must be decoded in the order the sender wrote them: for fire that is shooter, barrel,
	 * shot id, then direction, and reading out of order would misalign every following field.
	 * Unknown ids are ignored.
	 */
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when (methodId) {
			_fireId -> {
				val shooterVal = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
				val barrelVal = _fire_barrelCodec.decode(protocolBuffer) as Byte
				// the shot id is read straight from the buffer, not through a codec
				val shotIdVal = protocolBuffer.buffer.readInt()
				val shotDirectionVal = _fire_shotDirectionCodec.decode(protocolBuffer) as Vector3
				fire(shooterVal, barrelVal, shotIdVal, shotDirectionVal)
			}
			_fireDummyId -> {
				val shooterVal = _fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject
				val barrelVal = _fireDummy_barrelCodec.decode(protocolBuffer) as Byte
				fireDummy(shooterVal, barrelVal)
			}
		}
	}
	abstract fun fire(shooter : IGameObject, barrel : Byte, shotId : Int, shotDirection : Vector3) 
	abstract fun fireDummy(shooter : IGameObject, barrel : Byte) 
}
