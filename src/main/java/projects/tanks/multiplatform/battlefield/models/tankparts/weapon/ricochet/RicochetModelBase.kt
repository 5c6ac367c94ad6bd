/*
 * Decodes incoming ricochet weapon calls and forwards them to abstract handlers that a subclass
 * implements. At construction it registers the RicochetCC constructor codec under modelId, creates
 * the outgoing RicochetModelServer and fetches the codecs used to decode shooters. invoke then
 * matches each method id and reads that call's arguments from the buffer in wire order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RicochetModelBase : Model<RicochetCC>() {

	private val protocol: IProtocol by ServiceDelegate()

	private val modelRegistry: ModelRegistry by ServiceDelegate()


	private lateinit var _fireDummy_shooterCodec: ICodec

	private lateinit var _fire_shooterCodec: ICodec

	lateinit var server: RicochetModelServer
		protected set

	private var modelId: Long = 2544465990449691855

	override var id: Long = modelId

	/**
	 * invoke and server both depend on this running first, because the two shooter codecs and
	 * server are set only here; the init block calls it once.
	 */
	protected fun initCodecs() {
		server = RicochetModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RicochetCC::class, false)))
		_fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	/**
	 * A method id that matches no branch falls through the when, and nothing is read from the
	 * buffer. For fire, the shooter is decoded first and then three shorts are read as X, Y and Z,
	 * because Kotlin evaluates arguments left to right; reordering these reads would shift every
	 * value.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_addEnergyId -> {
				addEnergy(protocolBuffer.buffer.readInt())
			}
			_fireId -> {
				val shooter: IGameObject = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
				fire(shooter, protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort())
			}
			_fireDummyId -> {
				fireDummy(_fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject)
			}
			_reconfigureWeaponId -> {
				reconfigureWeapon(protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat())
			}
		}
	}

	abstract fun addEnergy(energyDelta: Int)

	abstract fun fire(shooter: IGameObject, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short)

	abstract fun fireDummy(shooter: IGameObject)

	abstract fun reconfigureWeapon(maxDistance: Float, energyPerShoot: Float)

	/**
	 * This block runs after the property initializers above it, so modelId and the delegates are
	 * already available. The method-id constants below are set after it, which does no harm
	 * because initCodecs does not read them.
	 */
	init {
		initCodecs()
		id = modelId
	}

	val _addEnergyId: Long = 6316377166391255195

	val _fireId: Long = 8503594461052151846

	val _fireDummyId: Long = 6316372751070128914

	val _reconfigureWeaponId: Long = 2662571655067474667

}
