/*
 * Receives server calls for the kill streak model. Construction creates the server stub and
 * registers the KillStreakCC constructor codec under the model id, and invoke routes the one known
 * method id to the abstract killStreakAchived handler.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KillStreakModelBase : Model<KillStreakCC>() {
		
	protected lateinit var server: KillStreakModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
		
	private var modelId : Long = 5123834867188931684
	private val _killStreakAchivedId : Long = 4152502158136824099

	init {	
		initCodecs()
		id = modelId
	}
	
	fun get_killStreakAchivedId(): Long {
		return _killStreakAchivedId
	}
	
		
	protected fun initCodecs() {
		server = KillStreakModelServer(this)
		protocol.getCodec(TypeCodecInfo(KillStreakCC::class,false)).let {
			modelRegistry.registerModelConstructorCodec(modelId, it)	 
		}
	}
		
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The argument is read as a raw int straight from the buffer, not through a cached
			// codec; any other method id falls through the when and is ignored.
			_killStreakAchivedId -> killStreakAchived(protocolBuffer.buffer.readInt())
		}
	}		
		
	abstract fun killStreakAchived(index: Int)
	
}
