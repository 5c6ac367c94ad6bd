/*
 * Returns the shell entity to a shared cache when the shell is removed from battle, so it can be
 * reused.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.Cache

class ShellCacheSupport() : EntityComponent() {
    private lateinit var cache: Cache<BattleEntity>

    fun init(cache: Cache<BattleEntity>) {
        this.cache = cache
    }

    override fun initComponent() {
        // Set init before this message arrives, or the lateinit cache access throws.
        entity.on<RemoveFromBattleMessage> {
            cache.put(entity)
        }
    }
}
