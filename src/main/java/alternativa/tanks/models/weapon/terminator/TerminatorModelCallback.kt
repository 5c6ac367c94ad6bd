/*
 * Turns weapon messages raised on the tank's battle entity into calls on the Terminator server
 * interface and on the weapon object's charging and shell adapters. init must run before
 * initComponent's handlers fire, since every handler reads the two lateinit fields it sets. Each
 * server call runs with weaponObject set as Model.currentObject, and the object is popped in a
 * finally block. A primary shot result is flattened into parallel per-target lists before it is
 * sent.
 */
package alternativa.tanks.models.weapon.terminator

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorModelServer

class TerminatorModelCallback : EntityComponent() {
    private lateinit var weaponObject: IGameObject
    /**
     * Set only through init, so any handler firing before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var server: TerminatorModelServer

    /**
     * Shorthand for the world's physics time, which the lambdas below also read directly; both
     * give the same value.
     */
    private val time: Int
        get() = world.physicsTime

    fun init(weaponObject: IGameObject, server: TerminatorModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // Every handler is registered with the same priority 0 and false flag, and each server
        // call is wrapped so that popObject runs even if the call throws.
        entity.on(DummyShotMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                // The message's barrel index is narrowed with toInt before it reaches the server,
                // unlike the charge message, whose index is passed as it is.
                server.primaryDummyShot(world.physicsTime, it.barrelIndex.toInt())
            } finally {
                Model.popObject()
            }
        }

        entity.on(TerminatorChargeMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.primaryCharge(world.physicsTime, it.barrelIndex)
            } finally {
                Model.popObject()
            }
        }

        entity.on(TerminatorPrimaryResultShotMessage::class, 0, false, ::onPrimaryShot)

        // Aiming start and stop map to opening and hiding the secondary mode on the server.
        entity.on(StartAimingMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.secondaryOpen(time)
            } finally {
                Model.popObject()
            }
        }

        entity.on(StopAimingMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.secondaryHide(time)
            } finally {
                Model.popObject()
            }
        }

        entity.on(StartLockingMessage::class, 0, false) {
            // Charging starts only when locking begins on a new target, so locking again onto the
            // same target does not restart the charge.
            if (it.isNewTarget) {
                val chargingCommunication = weaponObject.adapt(WeaponChargingCommunication::class)
                chargingCommunication.startCharging(world.physicsTime)
            }
        }

        // Completing a lock always finishes charging, whether or not startCharging ran for this
        // lock.
        entity.on(LockCompleteMessage::class, 0, false) {
            val chargingCommunication = weaponObject.adapt(WeaponChargingCommunication::class)
            chargingCommunication.finishCharging(world.physicsTime)
        }

        entity.on(CreateShellMessage::class, 0, false, ::createShell)

        entity.on(CreateGuidedRocketMessage::class, 0, false, ::createGuidedRocket)
    }

    private fun createShell(m: CreateShellMessage) {
        val shellCommunication = weaponObject.adapt(ShellWeaponCommunication::class)
        // Shell shots go to the shell adapter with the message's barrel, shell id and direction,
        // and not to TerminatorModelServer.
        shellCommunication.tryToShoot(world.physicsTime, m.barrelIndex, m.shellId, m.direction)
    }

    private fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        val shellCommunication = weaponObject.adapt(ShellWeaponCommunication::class)
        // Guided rockets also carry the locked target and the lock point in the target's local
        // frame.
        shellCommunication.tryToShootWithTarget(world.physicsTime, m.barrelIndex, m.shellId, m.direction, m.target, m.localLockPoint)
    }

    private fun onPrimaryShot(m: TerminatorPrimaryResultShotMessage) {
        val shotResult = m.shotResult
        // Null tells the server that the shot hit no static geometry.
        val staticHitPoint = if (shotResult.hasStaticHit) shotResult.staticHitPoint else null
        // Null when no tank was hit; each list argument below is then null rather than empty.
        val targetLists = getTargetLists(shotResult)

        Model.currentObject = weaponObject
        try {
            server.primaryShot(
                    time,
                    staticHitPoint,
                    targetLists?.targets,
                    targetLists?.localHitPoints,
                    targetLists?.targetIncarnations,
                    targetLists?.targetPositions,
                    targetLists?.globalHitPoints,
                    m.barrelIndex
            )
        } finally {
            Model.popObject()
        }
    }

    private fun getTargetLists(r: RailgunShotResult): TargetLists? {
        // An empty target list yields null instead of five empty lists.
        if (r.targets.isEmpty()) {
            return null
        } else {
            val targets = ArrayList<IGameObject>()
            val localPoints = ArrayList<Vector3>()
            val incarnations = ArrayList<Short>()
            val positions = ArrayList<Vector3>()

            // Index i refers to the same target in r.targets and r.targetsHitPoints, and to the
            // same target in each list built here, so all of them keep the same order and length.
            for (i in 0 until r.targets.size) {
                val target: Body = r.targets[i]

                // The body's tank is cast to BattleEntity so that its user object and
                // TankComponent can be read.
                val tank = target.tank as BattleEntity
                val user = tank.getUser()

                targets.add(user)

                val lp = Vector3()
                // Converts the global hit point into the body's local frame, written into a fresh
                // vector for each target.
                target.globalToLocal(r.targetsHitPoints[i], lp)
                localPoints.add(lp)

                val tankData = tank.getComponent(TankComponent::class)
                incarnations.add(tankData.incarnationId)
                positions.add(target.state.position)
            }

            // The global hit points are passed as the result's own list, next to the four lists
            // built above.
            return TargetLists(targets, localPoints, incarnations, positions, r.targetsHitPoints)
        }
    }

    private class TargetLists(
            val targets: List<IGameObject>,
            val localHitPoints: List<Vector3>,
            val targetIncarnations: List<Short>,
            val targetPositions: List<Vector3>,
            val globalHitPoints: List<Vector3>
    )
}
