/*
 * Each tick after physics, fades or hides an active mine's graphics according to how far the local
 * tank is from it. The component adds itself as a tick function when the mine is installed and
 * removes itself when the mine is removed from battle. It reads the mine's state, position and
 * graphics through sibling components fetched in initComponent. init must supply the mine data and
 * the three callbacks before the first tick, because those fields are lateinit.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.math.Vector3
import alternativa.math.distance
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineData
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage

class MineVisibilityDistanceComponent : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var stateComponent: MineStateComponent
    private lateinit var mineBattleComponent: MineBattleComponent
    private lateinit var mineGraphicsComponent: MineGraphicsComponent

    private lateinit var mineData: MineData
    private lateinit var getLocalTankPosition: () -> Vector3?
    private lateinit var isLocalTankAlive: () -> Boolean
    private lateinit var isEnemyMine: (BattleEntity) -> Boolean

    fun init(mineData: MineData,
             getLocalTankPosition: () -> Vector3?,
             isLocalTankAlive: () -> Boolean,
             isEnemyMine: (BattleEntity) -> Boolean) {

        this.mineData = mineData
        this.getLocalTankPosition = getLocalTankPosition
        this.isLocalTankAlive = isLocalTankAlive
        this.isEnemyMine = isEnemyMine
    }

    override fun initComponent() {
        stateComponent = entity.getComponent<MineStateComponent>()
        mineBattleComponent = entity.getComponent<MineBattleComponent>()
        mineGraphicsComponent = entity.getComponent<MineGraphicsComponent>()

        entity.on<InstallMineMessage>(handler = ::installMine)
        entity.on<RemoveFromBattleMessage>(handler = ::removeMine)
    }

    private fun installMine(m: InstallMineMessage) = world.addTickFunction(this)

    private fun removeMine(m: RemoveFromBattleMessage) = world.removeTickFunction(this)

    override fun tick(time: Int, deltaMillis: Int) {
        // This method leaves the graphics of mines that are not yet active untouched.
        if (stateComponent.state == MineState.ACTIVE) {
            updateVisibility()
        }
    }

    private fun updateVisibility() {
        if (isAlwaysVisible()) {
            mineGraphicsComponent.visible = true
        } else {
            if (isLocalTankAlive()) {
                updateVisibilityByDistance()
            } else {
                mineGraphicsComponent.visible = false
            }
        }
    }

    /**
     * tick calls updateVisibility only for ACTIVE mines, so the state check is false on that path.
     * The mine is then fully shown only while the local tank is alive and the mine is not an
     * enemy's.
     */
    private fun isAlwaysVisible() =
            stateComponent.state != MineState.ACTIVE || (isLocalTankAlive() && !isEnemyMine(entity))

    private fun updateVisibilityByDistance() {
        // If there is no local tank position, the previous visibility and alpha are kept.
        val t = getLocalTankPosition() ?: return
        mineGraphicsComponent.visible = true
        val distance = t.distance(mineBattleComponent.position)
        if (distance > mineData.farVisibilityRadius) {
            mineGraphicsComponent.visible = false
        } else if (distance < mineData.nearVisibilityRadius) {
            mineGraphicsComponent.alpha = 1f
        } else {
            // This gives a linear fade from 1 at the near radius to 0 at the far radius. For
            // example, near 5, far 15 and distance 10 give (15-10)/(15-5) = 0.5.
            mineGraphicsComponent.alpha = ((mineData.farVisibilityRadius - distance)
                    / (mineData.farVisibilityRadius - mineData.nearVisibilityRadius))
        }
    }
}
