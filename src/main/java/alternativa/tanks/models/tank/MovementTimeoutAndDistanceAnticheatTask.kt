/*
 * Measures the tank body against the last position the server reported. Ticks run on the fixed
 * time step. Once updateLatestServerTankPosition has supplied a position, each tick checks whether
 * the body has moved past a distance threshold or whether a timeout has elapsed since the last
 * stamp, and if so restamps lastTankCorrectionTime from timer. init sets both thresholds. They
 * stay 0 until init is called, so until then any movement or elapsed time counts.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.timer

class MovementTimeoutAndDistanceAnticheatTask : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup
        get() = TickGroup.FIXED_TIME_STEP
    
    private lateinit var body: Body
    
    private var lastTankCorrectionTime = 0
    private var lastTankPosition: Vector3? = null
    private var lastTankOrientation: Vector3? = null
    
    private var timeoutUntilCorrection = 0
    private var distanceUntilCorrectionSqr = 0
    
    fun init(timeoutUntilCorrection: Int, distanceUntilCorrection: Int) {
        this.timeoutUntilCorrection = timeoutUntilCorrection
        // Squaring once lets the per-tick check compare squared distances with no square root. For
        // example, 5 becomes 25. Inputs above 46340 overflow Int.
        this.distanceUntilCorrectionSqr = distanceUntilCorrection * distanceUntilCorrection
    }
    
    override fun initComponent() {
        body = entity.getComponent(TankBodyComponent::class).body
        entity.on(AddToBattleMessage::class) { onAddToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { onRemoveFromBattle(it) }
    }
    
    private fun onAddToBattle(e: AddToBattleMessage) {
    }
    private fun onRemoveFromBattle(e: RemoveFromBattleMessage) {
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        if (canCorrect()) {
            // Distance is checked first, and short-circuiting skips the time check when distance
            // already exceeds the threshold.
            if (needCorrectionBecauseOfDistance() || needCorrectionBecauseOfTime(time)) {
                lastTankCorrectionTime = timer
            }
        }
    }
    
    private fun canCorrect(): Boolean {
        return lastTankPosition != null
    }
    
    private fun needCorrectionBecauseOfTime(currentTime: Int): Boolean {
        // Example: with a timeout of 3000 and a last stamp of 10000, a tick time of 13001 gives
        // 3001 > 3000, which is true.
        return currentTime - lastTankCorrectionTime > timeoutUntilCorrection
    }
    
    private fun needCorrectionBecauseOfDistance(): Boolean {
        if (lastTankPosition == null) {
            return false
        }
        val currentPosition = body.state.position
        return currentPosition.squaredDistance(lastTankPosition!!) > distanceUntilCorrectionSqr
    }
    
    /**
     * Stores the given vectors by reference, so later changes by the caller to those objects are
     * seen here. It also restarts the timeout from timer.
     */
    fun updateLatestServerTankPosition(position: Vector3, orientation: Vector3) {
        lastTankCorrectionTime = timer
        lastTankPosition = position
        lastTankOrientation = orientation
    }
}
