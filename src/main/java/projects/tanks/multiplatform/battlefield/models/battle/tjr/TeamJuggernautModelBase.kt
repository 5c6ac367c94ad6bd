/*
 * Receives team juggernaut calls as encoded bytes and turns them into the two abstract handlers a
 * subclass supplies. At construction it builds the server object and registers the constructor
 * codec for TeamJuggernautCC under this model's id. It also fetches one codec per method argument.
 * invoke then matches the incoming method id and decodes the arguments in order, team first and
 * then the boss id, before calling bossChanged or bossKilled.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class TeamJuggernautModelBase : Model<TeamJuggernautCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // Codecs
    private lateinit var _bossChanged_newBossCodec : ICodec
    private lateinit var _bossChanged_teamCodec : ICodec
    private lateinit var _bossKilled_killedBossIdCodec : ICodec
    private lateinit var _bossKilled_teamCodec : ICodec

    // Server model for current model
    protected lateinit var server: TeamJuggernautModelServer

    // Model properties
    private var modelId: Long = 7295738902766942560L
    /**
     * These ids are compared against the methodId given to invoke, so they must match the values
     * the sender encodes.
     */
    val _bossChangedId = 8779532205378268430L
    val _bossKilledId = 8018942101821409153L

    /**
     * Runs before any subclass constructor, so IProtocol and ModelRegistry must already be
     * resolvable when a subclass is created.
     */
    init {
        // Init codecs
        initCodecs()
        // Set model id
        id = modelId;
    }

    protected fun initCodecs() {
        // Model server
        server = TeamJuggernautModelServer(this)
        // Register model constructor codec
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamJuggernautCC::class, false)))
        // Method argument codecs
        _bossChanged_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        // The true flag goes with the nullable Long cast in invoke, so a call can carry no boss
        // id.
        _bossChanged_newBossCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        _bossKilled_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _bossKilled_killedBossIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }


    /**
     * Arguments are read off the buffer in declaration order, team then id, so decoding in another
     * order would misread the bytes. An id matching neither constant decodes nothing and leaves
     * the buffer untouched.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Model methods invoke
        if (methodId == _bossChangedId) {
            val team = _bossChanged_teamCodec.decode(protocolBuffer) as BattleTeam;
            val newBoss = _bossChanged_newBossCodec.decode(protocolBuffer) as Long?;
            this.bossChanged(team, newBoss);
        }
        if (methodId == _bossKilledId) {
            val team = _bossKilled_teamCodec.decode(protocolBuffer) as BattleTeam;
            val killedBossId = _bossKilled_killedBossIdCodec.decode(protocolBuffer) as Long?;
            this.bossKilled(team, killedBossId);
        }
    }


    /**
     * Called from invoke with the decoded values; newBoss and killedBossId may be null.
     */
    abstract fun bossChanged(team : BattleTeam, newBoss : Long?): Unit
    abstract fun bossKilled(team : BattleTeam, killedBossId : Long?): Unit
}
