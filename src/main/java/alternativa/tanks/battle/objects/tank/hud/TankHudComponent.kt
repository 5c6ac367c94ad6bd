/*
 * Keeps a tank's HUD objects under one container and puts that container in the world or takes it
 * out as lock bits change. Possession, joining the battle, hide requests and teardown each set or
 * clear one bit, while add and remove change the container's children.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.utils.LockMask

class TankHudComponent : EntityComponent() {
    /**
     * Reading this before init throws, because it is lateinit.
     */
    lateinit var textures: TankHudTextures private set
    private val root = Object3DContainer()
    // The HUD root is in the world only while no lock is set
    private val locks = LockMask(5) { value ->
        if (value) {
            world.removeObject(root)
        } else {
            world.addObject(root)
        }
    }

    fun init(textures: TankHudTextures) {
        this.textures = textures
    }

    override fun initComponent() {
        entity.on<PossessedMessage> { locks.unlock(LOCK_UNPOSSESSED) }
        entity.on<UnpossessedMessage> { locks.lock(LOCK_UNPOSSESSED) }
        entity.on<AddToBattleMessage> { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on<HideTankHud> { locks.lock(LOCK_HIDDEN) }
    }

    /**
     * Setting this bit on teardown takes the root out of the world.
     */
    override fun destroyComponent() {
        locks.lock(LOCK_NOT_IN_BATTLE)
    }

    fun add(element: Object3D) {
        root.addChild(element)
    }

    fun remove(element: Object3D) {
        root.removeChild(element)
    }

    private companion object {
        /**
         * Each flag is a distinct power of two, so each maps to its own bit in the mask.
         */
        const val LOCK_NOT_IN_BATTLE = 1
        const val LOCK_HIDDEN = 2
        const val LOCK_UNPOSSESSED = 4
    }
}
