/*
 * Tracks facility objects and their check zones on the battle entity, driven only by the messages
 * subscribed in initComponent. Registered facilities are told about each created tank and whether
 * it is local. When the local tank moves, it is sent a FullStateCorrectionMessage if CheckZones
 * reports a change between its previous and new position. The same message is sent if the local
 * tank's own zone would be crossed relative to another tank's last reported position. Other tanks'
 * positions are recorded only while a local-tank zone exists, and a tank's entry is dropped when
 * it leaves battle.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.TankMovedMessage
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.types.TankState

class BattleFacilitiesComponent : EntityComponent() {
    /**
     * Facilities told about each TankCreated; being a set, registering the same object twice keeps
     * one entry.
     */
    private val facilities: MutableSet<IGameObject> = mutableSetOf()
    private val checkZones = CheckZones()
    /**
     * Non-null only while a zone belonging to the local tank exists; it keeps the last reported
     * positions of other tanks.
     */
    private var localZoneData: LocalZoneData? = null

    override fun initComponent() {
        entity.on(RegisterFacilityMessage::class, 0, false) { m ->
            facilities.add(m.facilityObject)
        }

        entity.on(UnregisterFacilityMessage::class, 0, false) { m ->
            facilities.remove(m.facilityObject)
        }

        entity.on(TankCreated::class, 0, false) {
            it.onTankCreated()
        }

        entity.on(AddCheckZoneMessage::class, 0, false) { m ->
            m.addCheckZone()
        }

        entity.on(RemoveCheckZoneMessage::class, 0, false) { m ->
            m.removeCheckZone()
        }

        entity.on(TankRemovedFromBattleMessage::class, 0, false) {
            it.onTankRemovedFromBattle()
        }

        // Answers outside queries about whether a move between two positions changes zone state,
        // writing the result back into the query.
        entity.on(CheckZoneCrossedQuery::class, 0, false) { q ->
            q.changed = checkZones.checkZoneChanged(q.previousSentPosition, q.currentPosition)
        }

        entity.on(TankMovedMessage::class, 0, false) { m ->
            m.onTankMoved()
        }
    }

    private fun TankMovedMessage.onTankMoved() {
        // Moves without a tank or a command are ignored.
        val tank = tank ?: return
        val command = command ?: return
        // This is the same tag BattleFacilitiesModel checks when marking a zone as the local
        // tank's.
        if (tank.tag == "LocalTank") {
            localTankMoved(tank, prevPosition, command)
        } else {
            otherTankMoved(tank, command)
        }
    }

    private fun TankRemovedFromBattleMessage.onTankRemovedFromBattle() {
        // Without a local zone there is nothing recorded, so this does nothing.
        localZoneData?.tankMoves?.remove(tank)
    }

    private fun TankCreated.onTankCreated() {
        val tankEntity = tank
        facilities.forEach {
            // The second argument is true only for the tank tagged "LocalTank".
            it.event(TankEntityCreationListener::class).onTankEntityCreated(tankEntity, tankEntity.tag == "LocalTank")
        }
    }

    private fun AddCheckZoneMessage.addCheckZone() {
        // A second local-tank zone replaces the first, discarding the tank positions recorded so
        // far.
        if (localTankZone) {
            localZoneData = LocalZoneData(facilityObject)
        }
        checkZones.add(facilityObject, positionProvider, checkRadius, checkRaycast)
    }

    private fun RemoveCheckZoneMessage.removeCheckZone() {
        checkZones.remove(facilityObject)
        // localZoneData is cleared only when the removed object is the one it was created for.
        if (localZoneData?.zoneObject == facilityObject) {
            localZoneData = null
        }
    }

    private fun otherTankMoved(tank: BattleEntity, command: TankState) {
        // Moves made while no local zone exists are not stored, so they are unknown once one is
        // added.
        localZoneData?.tankMoves?.put(tank, command.position)
    }

    private fun localTankMoved(tank: BattleEntity, prevPosition: Vector3, command: TankState) {
        // Either test alone triggers the correction; when the general zone test is true, the
        // local-zone test is skipped.
        if (checkZones.checkZoneChanged(prevPosition, command.position) || localZoneDemandsCorrection(command.position, prevPosition)) {
            tank.send(FullStateCorrectionMessage)
        }
    }

    /**
     * Scratch vectors reused by localZoneDemandsCorrection and overwritten for each recorded tank.
     */
    private val diff = Vector3()
    private val virtualPrevPos = Vector3()

    /**
     * The first argument gets the local tank's new position and the second its previous one. The
     * other tank's previous position is shifted by that move. For example, a move from x=0 to x=10
     * with another tank at x=15 checks x=25 to x=15.
     */
    private fun localZoneDemandsCorrection(currentPosition: Vector3, previousSentPosition: Vector3): Boolean {
        val localZoneData = localZoneData ?: return false
        val checkObject = localZoneData.zoneObject
        // Returns true at the first tank that crosses; with no recorded tanks the result is false.
        localZoneData.tankMoves.values.forEach { position ->
            diff.x = currentPosition.x - previousSentPosition.x
            diff.y = currentPosition.y - previousSentPosition.y
            diff.z = currentPosition.z - previousSentPosition.z
            virtualPrevPos.sum(position, diff)
            // Only the local tank's own zone object is tested here, not every zone.
            if (checkZones.specificCheckZoneChanged(checkObject, virtualPrevPos, position)) {
                return true
            }
        }
        return false
    }

}
