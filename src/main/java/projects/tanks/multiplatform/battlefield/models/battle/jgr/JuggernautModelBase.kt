/*
 * Receives server calls for the Juggernaut battle model and passes them to two abstract handlers
 * that a subclass implements. Construction builds the server stub, registers the JuggernautCC
 * constructor codec under the model id and caches the codec for the bossChanged argument. invoke
 * then matches the method id and decodes the argument, if there is one, from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class JuggernautModelBase : Model<JuggernautCC>() {
		
	private lateinit var _bossChanged_newBossCodec: ICodec
	protected lateinit var server: JuggernautModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
		
	private var modelId : Long = 7874327015886119466
	private val _bossChangedId : Long = 4098651217391725572
	private val _bossKilledId : Long = 7008460570137472565

	/**
	 * Must stay below the id fields, because Kotlin runs initializers in textual order; placed
	 * first, it would register the codec while modelId is still zero.
	 */
	init {	
		initCodecs()
		id = modelId
	}
	
	fun get_bossChangedId(): Long {
		return _bossChangedId
	}
	fun get_bossKilledId(): Long {
		return _bossKilledId
	}
	
		
	protected fun initCodecs() {
		server = JuggernautModelServer(this)
		protocol.getCodec(TypeCodecInfo(JuggernautCC::class,false)).let {
			modelRegistry.registerModelConstructorCodec(modelId, it)	 
		}
		_bossChanged_newBossCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))		
	}
		
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The codec is for a nullable Long, so newBoss can arrive as null; bossKilled carries
			// no argument, and any other method id is ignored by the when.
			_bossChangedId -> bossChanged(_bossChanged_newBossCodec.decode(protocolBuffer) as Long?)
			_bossKilledId -> bossKilled()
		}
	}		
		
	abstract fun bossChanged(newBoss: Long?)
	abstract fun bossKilled()
	
}
