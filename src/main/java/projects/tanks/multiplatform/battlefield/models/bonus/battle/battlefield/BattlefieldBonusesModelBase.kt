/*
 * Dispatches incoming battlefield bonus messages to abstract handlers that a subclass implements.
 * At construction, initCodecs creates the outgoing server helper and registers the
 * BattlefieldBonusesCC codec as this model's constructor codec under modelId. It also prepares
 * list codecs for bonus ids and spawn data. invoke compares the incoming method id with five known
 * ids. The first two handlers read a single long straight from the buffer; the other three decode
 * a whole list before calling their handler.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

abstract class BattlefieldBonusesModelBase : Model<BattlefieldBonusesCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 2145315487377727727L
	private lateinit var _removeBonuses_bonusIdsCodec: ICodec
	private lateinit var _spawnBonuses_spawnDataCodec: ICodec
	private lateinit var _spawnBonusesOnGround_spawnDataCodec: ICodec
	val _attemptToTakeBonusFailedTankNotActiveId: Long = 4768403502339907548L
	val _bonusTakenId: Long = 4067512365209236558L
	val _removeBonusesId: Long = 7500147818756926013L
	val _spawnBonusesId: Long = 1397939087262834696L
	val _spawnBonusesOnGroundId: Long = 2222252323682008158L
	lateinit var server: BattlefieldBonusesModelServer
		/**
		 * Only this class and its subclasses can replace the helper; any caller can read it to
		 * send requests.
		 */
		protected set
	
	init {
		initCodecs()
	}
	
	/**
	 * Set from modelId, which already holds its value, because property initializers run in
	 * declaration order.
	 */
	override var id: Long = modelId
	
	protected fun initCodecs() {
		server = BattlefieldBonusesModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattlefieldBonusesCC::class, false)))
		_removeBonuses_bonusIdsCodec = protocol.getCodec(
			ListCodecInfo(TypeCodecInfo(Long::class, false), false)
		)
		_spawnBonuses_spawnDataCodec = protocol.getCodec(
			ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false)
		)
		// A separate codec for the same list type as the one above, so each spawn handler decodes
		// with its own instance.
		_spawnBonusesOnGround_spawnDataCodec = protocol.getCodec(
			ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false)
		)
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id matching none of the branches is ignored, and the buffer is left unread.
		when (methodId) {
			_attemptToTakeBonusFailedTankNotActiveId -> attemptToTakeBonusFailedTankNotActive(protocolBuffer.buffer.readLong())
			_bonusTakenId -> bonusTaken(protocolBuffer.buffer.readLong())
			// The decoded result is cast without checking its element type, so a wrong payload
			// only fails when an element is used.
			_removeBonusesId -> removeBonuses(_removeBonuses_bonusIdsCodec.decode(protocolBuffer) as List<Long>)
			_spawnBonusesId -> spawnBonuses(_spawnBonuses_spawnDataCodec.decode(protocolBuffer) as List<BonusSpawnData>)
			_spawnBonusesOnGroundId -> spawnBonusesOnGround(_spawnBonusesOnGround_spawnDataCodec.decode(protocolBuffer) as List<BonusSpawnData>)
		}
	}
	
	abstract fun attemptToTakeBonusFailedTankNotActive(bonusId: Long)
	
	abstract fun bonusTaken(bonusId: Long)
	
	abstract fun removeBonuses(bonusIds: List<Long>)
	
	abstract fun spawnBonuses(spawnData: List<BonusSpawnData>)
	
	abstract fun spawnBonusesOnGround(spawnData: List<BonusSpawnData>)
}
