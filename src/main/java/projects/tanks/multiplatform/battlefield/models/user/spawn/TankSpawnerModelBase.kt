/*
 * Decodes incoming calls for a tank spawner model and hands them to hooks that subclasses
 * implement. The constructor runs initCodecs, which creates the outgoing server proxy, registers
 * the TankSpawnerCC constructor codec under modelId and fetches one codec for each decoded
 * argument. Only after that is the model id assigned. invoke picks a branch by method id, reads
 * that call's arguments in wire order and then calls prepareToSpawn or spawn.
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class TankSpawnerModelBase: Model<TankSpawnerCC> {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private lateinit var _prepareToSpawn_orientationCodec:ICodec
    private lateinit var _prepareToSpawn_positionCodec:ICodec
    private lateinit var _spawn_orientationCodec:ICodec
    private lateinit var _spawn_positionCodec:ICodec
    private lateinit var _spawn_teamCodec:ICodec
    lateinit var server: TankSpawnerModelServer
        protected set

	private var modelId: Long = 2104999573658810427L
	val _prepareToSpawnId: Long = 7910078009301382601L
	val _spawnId: Long = 4028620761465158251L

	constructor(): super() {
		initCodecs()
		this.id = modelId
	}

	/**
	 * A method id other than the two below matches no branch and is dropped without reading the
	 * buffer. Each branch must read fields in exactly the order the sender wrote them, or every
	 * later value shifts.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_prepareToSpawnId -> {
				val position = _prepareToSpawn_positionCodec.decode(protocolBuffer) as Vector3
				val orientation = _prepareToSpawn_orientationCodec.decode(protocolBuffer) as Vector3
				prepareToSpawn(position, orientation)
			}
			_spawnId -> {
				val team = _spawn_teamCodec.decode(protocolBuffer) as BattleTeam
				val position = _spawn_positionCodec.decode(protocolBuffer) as Vector3
				val orientation = _spawn_orientationCodec.decode(protocolBuffer) as Vector3
				// Health and incarnation id are read as raw shorts from the underlying buffer
				// rather than through codecs, and they must follow the three codec-decoded values.
				val health = protocolBuffer.buffer.readShort()
				val incarnationId = protocolBuffer.buffer.readShort()
				spawn(team, position, orientation, health, incarnationId)
			}
		}
	}

	protected fun initCodecs() {
		server = TankSpawnerModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankSpawnerCC::class, false)))
		_prepareToSpawn_positionCodec= protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_prepareToSpawn_orientationCodec= protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_spawn_teamCodec= protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		_spawn_positionCodec= protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_spawn_orientationCodec= protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	abstract fun prepareToSpawn( position:Vector3,  orientation:Vector3)

	abstract fun spawn( team: BattleTeam,  position:Vector3,  orientation:Vector3,  health: Short,  incarnationId: Short)
}
