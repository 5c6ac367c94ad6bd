package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import kotlin.math.acos
import kotlin.math.sin

class StrikerRocketModelComponent : EntityComponent() {
    private lateinit var strikerRocket: StrikerRocket
    private lateinit var raycastShell: RaycastShell
    private lateinit var shellStates: ShellStates
    private var firstUpdate = true
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
        // init must run before any shell message arrives, or the lateinit shellStates throws.
        shellStates = ShellStates(world.collisionDetector)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        strikerRocket = entity.getComponent(StrikerRocket::class)

        // This flag is reset on every add to battle, so the next update calls start instead of
        // comparing against states left from an earlier flight.
        entity.on(AddToBattleMessage::class, 10, false) { firstUpdate = true }
        entity.on(ShellStateUpdateMessage::class, 0, false) { updateState() }
        entity.on(TankHitMessage::class, 0, false, ::tankHit)
        entity.on(StaticHitMessage::class, 0, false, ::staticHit)
        entity.on(SelfDestructMessage::class, 0, false) { selfDestruct() }
    }

    private fun tankHit(m: TankHitMessage) {
        // Важно позицию снаряда проставить до обработки попадания в модели веапона.
        updateState()

        // Throws ClassCastException if the hit tank is not a BattleEntity.
        val target = m.targetBody.tank as BattleEntity
        val communication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates, target)
    }

    private fun staticHit(m: StaticHitMessage) {
        // Важно позицию снаряда проставить до обработки попадания в модели веапона.
        updateState()

        val communication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }

    /**
     * There is no updateState here, so the hit is reported with the states recorded so far.
     */
    private fun selfDestruct() {
        val communication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }

    private fun updateState() {
        // start must run before isSignificantDistanceChange, because that reads lastSavedState.
        if (firstUpdate) {
            firstUpdate = false
            shellStates.start(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        } else {
            // Сохраняем `последнее` состояние снряда, если произошла значимое изменение в характеристиках полета снаряда.
            // Значимое изменение в данном случае это изменнеие в определенное значение расстояния между прошлым состоянием снаряда и текущем при условии сохранения
            // текущей скорости и направления полета.
            if (isSignificantDistanceChange()) shellStates.saveLastKnownState()

            // The check and save above run before this call, so they compare against the state
            // from before this update.
            shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        }
    }

    private fun isSignificantDistanceChange(): Boolean {
        val direction = shellStates.lastSavedState.direction
        val lastKnownPosition = shellStates.lastSavedState.position
        val lastKnownSpeed = shellStates.lastSavedState.clientTime / 1000f
        val dt = shellStates.getTimeSinceLastSavedState(world.physicsTime) / 1000f
        val deltaMotionVector = raycastShell.flightDirection
        // This dot product equals the cosine only when both direction vectors have unit length.
        val cosAngle = direction.x * deltaMotionVector.x + direction.y * deltaMotionVector.y + direction.z * deltaMotionVector.z
        // Но нужно вычислять не расстояние между последней позицией и последней известной, а расстояние с учетом
        // дуги окружности, так как скорость меняется и направление мы тоже можем менять постоянно, чтобы получить эту дугу окружности.
        var distance = lastKnownPosition.distance(raycastShell.currPosition)
        // Направление заметно изменилось: переходим от хорды к длине дуги.
        if (cosAngle < 0.999f) {
            val halfAngle = acos(cosAngle) / 2f
            // A turn of angle theta turns the straight chord into an arc: arc = chord * (theta/2)
            // / sin(theta/2). For example, at 60 degrees halfAngle is about 0.5236 and sin is 0.5,
            // so a 10 m chord becomes about 10.47.
            distance = distance * halfAngle / sin(halfAngle)
        }
        // A save happens only when the shell has gone farther than getDistance predicts plus the
        // tolerance.
        return distance > strikerRocket.getDistance(lastKnownSpeed, dt) + POSITION_ACCURACY
    }

    companion object {
        // Регулируем чувсвительность алгоритма через добавку
        private const val POSITION_ACCURACY = 0.1
    }
}
