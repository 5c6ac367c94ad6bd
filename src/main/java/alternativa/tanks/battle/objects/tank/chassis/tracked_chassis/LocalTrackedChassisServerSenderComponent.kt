/*
 * Reports the local tank's tracked chassis to the server and requests full-state corrections. Each
 * ChassisControlHasChanged event sends the current control state, at most once per physics time
 * value. While the tank is in battle, every post-physics step checks three triggers: track contact
 * presence has flipped, the soaring checker reports a jump end, or it reports an elastic static
 * collision while soaring. Any trigger sends FullStateCorrectionMessage and records the current
 * contact flag. init must supply the server sender before any control change arrives.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class LocalTrackedChassisServerSenderComponent : EntityComponent(), PostPhysicsController {

    private lateinit var chassis: TrackedChassis
    /**
     * Physics time of the last control send; it starts at 0, so a change at physics time 0 is not
     * sent.
     */
    private var lastSentTime: Int = 0
    /**
     * Contact flag recorded at the last correction; it starts false, so the first step with
     * contacts triggers a correction.
     */
    private var prevHasTracksContacts: Boolean = false
    private lateinit var serverSender: ITrackedChassisServerSender
    private lateinit var soaringChecker: TrackedTankSoaringChecker

    fun init(serverSender: ITrackedChassisServerSender) {
        this.serverSender = serverSender
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)
        soaringChecker = entity.getComponent(TrackedTankSoaringChecker::class)

        entity.on(AddToBattleMessage::class) {
            // Registered only between add and remove, so corrections are checked only while in
            // battle.
            world.addPostPhysicsController(this, 0)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removePostPhysicsController(this)
        }
        entity.on(ChassisControlHasChanged::class, handler = this::onControlChanged)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (needFullStateUpdate()) {
            entity.send(FullStateCorrectionMessage)
            saveSentState()
        }
    }

    private fun onControlChanged(m: ChassisControlHasChanged) {
        val physicsTime = world.physicsTime

        // Two changes at the same physics time, say 500, produce one send carrying the state from
        // the first change.
        if (physicsTime > lastSentTime) {
            lastSentTime = physicsTime
            serverSender.sendChassisControl(physicsTime, chassis.controlState)
        }
    }

    private fun needFullStateUpdate(): Boolean {
        // Evaluation stops at the first true condition, so the soaring checks run only when
        // contact presence is unchanged.
        return tracksContactsChanged() || soaringChecker.isJumpEnd() || soaringChecker.isElasticStaticCollisionWhenSoaring()
    }

    private fun tracksContactsChanged(): Boolean = prevHasTracksContacts != hasTracksContacts()

    /**
     * True when either track has at least one contact.
     */
    private fun hasTracksContacts(): Boolean = chassis.leftTrack.numContacts + chassis.rightTrack.numContacts > 0

    private fun saveSentState() {
        prevHasTracksContacts = hasTracksContacts()
    }

}
