/*
 * Decodes server calls that change a team battle's roster and scores and hands them to abstract
 * handlers that a subclass implements. Construction runs initCodecs, which creates the server
 * wrapper, registers the TeamBattleInfoCC constructor codec under modelId and fetches the codecs
 * for BattleInfoUser and BattleTeam. invoke then matches the incoming id against five fixed method
 * ids, reads the arguments in wire order and calls the matching handler.
 */
package projects.tanks.multiplatform.battleselect.model.battle.team

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

public abstract class TeamBattleInfoModelBase : Model<TeamBattleInfoCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

        private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

            private lateinit var _addUser_teamCodec: ICodec

            private lateinit var _addUser_userInfoCodec: ICodec

            private lateinit var _updateTeamScore_teamCodec: ICodec

            protected lateinit var server: TeamBattleInfoModelServer

            /**
             * Must stay above the init block, because initCodecs reads it and a field declared
             * later would still be 0 there.
             */
            private var modelId = 6652129902375288094L

        val _addUserId = 4649894699348452281L
        val _removeUserId = 8412189401960347554L
        val _swapTeamsId = 4436756109011327056L
        val _updateTeamScoreId = 1480425466344702439L
        val _updateUserScoreId = 1480424224583906965L

            init {
              initCodecs()
            }

            override var id: Long = modelId
            set(value) {
              field = value
            }

            protected fun initCodecs() {
                server = TeamBattleInfoModelServer(this)


                modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamBattleInfoCC::class, false)))


                _addUser_userInfoCodec = protocol.getCodec(
                  TypeCodecInfo(BattleInfoUser::class, false))
                
                _addUser_teamCodec = protocol.getCodec(
                  EnumCodecInfo(BattleTeam::class, false))
                
                
                _updateTeamScore_teamCodec = protocol.getCodec(
                  EnumCodecInfo(BattleTeam::class, false))
                

            }

    /**
     * The checks are separate ifs, but the five ids differ, so at most one branch runs. An
     * unmatched id returns without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
              if (methodId == _addUserId) {
                  // Arguments are read in wire order, with the user record first and then the team
                  // enum.
                  val user = _addUser_userInfoCodec.decode(protocolBuffer) as BattleInfoUser
                val team = _addUser_teamCodec.decode(protocolBuffer) as BattleTeam
                addUser(user, team)
              }
              if (methodId == _removeUserId) {
                  // The user id is read straight from the underlying buffer as a raw long, without
                  // a codec.
                  removeUser(protocolBuffer.buffer.readLong())
              }
              if (methodId == _swapTeamsId) {
                  swapTeams()
              }
              if (methodId == _updateTeamScoreId) {
                  val team = _updateTeamScore_teamCodec.decode(protocolBuffer) as BattleTeam
                // The team enum is decoded first, then the score is read as a raw int.
                updateTeamScore(team, protocolBuffer.buffer.readInt())
              }
              if (methodId == _updateUserScoreId) {
                  // Kotlin evaluates arguments left to right, so the long user id is consumed
                  // before the int score.
                  updateUserScore(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
              }
          }

                    abstract fun addUser(userInfo: BattleInfoUser, team: BattleTeam)
        abstract fun removeUser(userId: Long)
        abstract fun swapTeams()
        abstract fun updateTeamScore(team: BattleTeam, score: Int)
        abstract fun updateUserScore(userId: Long, score: Int)
        
}
