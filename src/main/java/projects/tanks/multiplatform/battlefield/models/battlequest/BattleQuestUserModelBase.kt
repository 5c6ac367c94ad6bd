/*
 * Receives incoming battle-quest messages and routes them to handlers that a subclass implements.
 * Construction runs initCodecs, which creates the outgoing server helper and prepares a list codec
 * for BattleQuestInfo. invoke then matches the incoming method id, reads that method's arguments
 * from the buffer, and calls loadQuests or updateProgress.
 */
package projects.tanks.multiplatform.battlefield.models.battlequest

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleQuestUserModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 2211051385440176386L
	private lateinit var _loadQuests_questsCodec: ICodec
	val _loadQuestsId: Long = 7562452274686292842L
	val _updateProgressId: Long = 2133760182243014743L
	protected lateinit var server: BattleQuestUserModelServer
	
	/**
	 * Runs during construction, after the fields above are set but before any subclass fields are
	 * initialized.
	 */
	init {
		initCodecs()
	}
	
	override var id: Long = modelId
	
	protected fun initCodecs() {
		server = BattleQuestUserModelServer(this)
		_loadQuests_questsCodec = protocol.getCodec(
			ListCodecInfo(TypeCodecInfo(BattleQuestInfo::class, false), false)
		)
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id matching neither branch is ignored, and nothing is read from the buffer.
		when (methodId) {
			_loadQuestsId -> loadQuests(_loadQuests_questsCodec.decode(protocolBuffer) as List<BattleQuestInfo>)
			// Reads a long quest id, then an int progress value; that order must match the
			// payload.
			_updateProgressId -> updateProgress(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
		}
	}
	
	abstract fun loadQuests(quests: List<BattleQuestInfo>)
	
	abstract fun updateProgress(id: Long, newProgress: Int)
}
