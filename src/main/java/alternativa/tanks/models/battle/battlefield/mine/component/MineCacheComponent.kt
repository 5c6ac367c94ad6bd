/*
 * Puts the mine entity back into the Cache given to init each time RemoveFromBattleMessage reaches
 * it. init must run before that message arrives, because the cache field is lateinit.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.Cache

class MineCacheComponent : EntityComponent() {

    private lateinit var cache: Cache<BattleEntity>

    fun init(cache: Cache<BattleEntity>) {
        this.cache = cache
    }

    override fun initComponent() {
        entity.run {
            on(RemoveFromBattleMessage::class, 0, false) { _ ->
                cache.put(entity)
            }
        }
    }

}
