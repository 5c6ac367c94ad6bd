/*
 * Routes per-user info and rank updates to the right tank entity inside a battle. It keeps a map
 * from player id to tank: TankCreated adds a tank under the id returned by the GetPlayerId query,
 * and TankDestroyed removes it. SetTankUserInfo goes straight to a registered tank, or is stored
 * until that user's tank is created. UpdateRank reaches only tanks that are currently registered.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

class TanksUserInfoComponent : EntityComponent() {
    /**
     * One query object is reused for every lookup, and send returns it with playerId filled in.
     */
    private val idQuery = GetPlayerId()
    private val tanksRegistry = HashMap<Long, BattleEntity>()
    /**
     * Only the latest info per user id is kept, because a later message for the same user
     * overwrites the earlier one.
     */
    private val deferredNamesAndRanks = HashMap<Long, SetTankUserInfo>()

    override fun initComponent() {
        entity.on(TankCreated::class, 0, false, this::configureUidAndRank)
        entity.on(TankDestroyed::class, 0, false, this::removeTankFromRegistry)
        entity.on(UpdateRank::class, 0, false, this::updateRank)
        entity.on(SetTankUserInfo::class, 0, false, this::setUserInfo)
    }

    private fun setUserInfo(m: SetTankUserInfo) {
        val sendTarget = tanksRegistry[m.userInfo.user]
        if (sendTarget != null) {
            sendTarget.send(SetUserInfo(m.userInfo))
        } else {
            // The tank is not created yet; apply the info once it appears
            deferredNamesAndRanks[m.userInfo.user] = SetTankUserInfo(m.userInfo)
        }
    }

    private fun configureUidAndRank(m: TankCreated) {
        val tank = m.tank
        val uid = idQuery.send(tank).playerId

        tanksRegistry[uid] = tank

        // The deferred entry is not removed after use, so a tank re-created for the same user gets
        // the info again.
        val deferredNameAndRank = deferredNamesAndRanks[uid]
        if (deferredNameAndRank != null) {
            tank.send(SetUserInfo(deferredNameAndRank.userInfo))
        }
    }

    private fun removeTankFromRegistry(m: TankDestroyed) {
        val uid = idQuery.send(m.tank).playerId
        tanksRegistry.remove(uid)
    }

    private fun updateRank(m: UpdateRank) {
        // If no tank is registered for the player, the rank update is dropped rather than
        // deferred.
        tanksRegistry[m.playerId]?.send(RankChanged(m.rank))
    }
}
