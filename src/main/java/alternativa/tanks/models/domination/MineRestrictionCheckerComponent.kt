/*
 * Each tick after tank physics, compares the possessed tank's position with every control point
 * and reports when it crosses a point's mine-restriction radius. The possessed tank is tracked
 * through tank added and removed messages, and nothing is checked while there is none. A per-point
 * flag remembers whether the tank is inside, so enter and leave messages are sent only on
 * transitions, not every tick. Distances are compared squared against a squared radius.
 */
package alternativa.tanks.models.domination

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData

class MineRestrictionCheckerComponent: EntityComponent(), TickFunction {

    private var minesRestrictionRadiusSqr = 0f
    private var possesedTank: BattleEntity? = null

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private var points: Map<Int, Point> = emptyMap()

    fun init(minesRestrictionRadius: Float, points: List<ClientPointData>) {
        // Stored squared so the tick can use squaredDistance without a square root. For example, a
        // radius of 10 is stored as 100.
        this.minesRestrictionRadiusSqr = minesRestrictionRadius.square()
        // If two entries share an id, toMap keeps only the last one.
        this.points = points.map { data -> data.id to Point(data.position) }.toMap()
    }

    /**
     * One query object is reused every tick, and sending it to the tank fills in its position.
     */
    private val getPosition: GetPosition = GetPosition()

    override fun initComponent() {
        entity.on(TankAddedToBattleMessage::class) {
            // Only the possessed tank is tracked, and any other tank leaves the field unchanged.
            if (it.tank.isPossessed) this.possesedTank = it.tank
        }
        entity.on(TankRemovedFromBattleMessage::class) {
            if (it.tank.isPossessed) this.possesedTank = null
        }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        possesedTank?.apply tank@{
            // Fetches the position once, before the loop, so all points are checked against the
            // same position.
            send(getPosition)
            points.forEach { entry ->
                entry.value.apply {
                    if (localTankInZone) {
                        if (getPosition.position.squaredDistance(this.position) > minesRestrictionRadiusSqr) {
                            this@tank.send(LocalTankLeftMineRestrictionZoneMessage(entry.key, this@tank))
                            this.localTankInZone = false
                        }
                    } else {
                        // A tank exactly on the radius counts as inside, because this test uses <=
                        // and the leave test uses >.
                        if (getPosition.position.squaredDistance(this.position) <= minesRestrictionRadiusSqr) {
                            this@tank.send(LocalTankEnteredMineRestrictionZoneMessage(entry.key, this@tank))
                            this.localTankInZone = true
                        }
                    }
                }
            }
        }
    }

    private fun Float.square() = this * this

    class Point(
        val position: Vector3,
        var localTankInZone: Boolean = false
    )
}
