/*
 * Holds the construction data of a facility: its 3D object and texture resources, team, owner id,
 * position, rotation, local center and light and shadow flags. CommonFacilityModelBase registers a
 * codec for this class as its model constructor codec. The secondary constructor fills every field
 * at once. The no-argument constructor leaves the lateinit fields unassigned, so they must be set
 * before anything reads them.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

open class CommonFacilityCC() {

    lateinit  var facilityObject: Tanks3DSResource

    lateinit  var facilityTeam: BattleTeam

    lateinit  var facilityTexture: TextureResource

    lateinit  var localCenter: Vector3

    /**
     * Stays 0 when built through the no-argument constructor.
     */
    var ownerId: Long = 0

    lateinit  var position: Vector3

    lateinit  var rotation: Vector3

    var useLight: Boolean = false

    var useShadows: Boolean = false

    constructor(facilityObject: Tanks3DSResource, facilityTeam: BattleTeam, facilityTexture: TextureResource, localCenter: Vector3, ownerId: Long, position: Vector3, rotation: Vector3, useLight: Boolean, useShadows: Boolean) : this() {
        this.facilityObject = facilityObject
        this.facilityTeam = facilityTeam
        this.facilityTexture = facilityTexture
        this.localCenter = localCenter
        this.ownerId = ownerId
        this.position = position
        this.rotation = rotation
        this.useLight = useLight
        this.useShadows = useShadows
    }

    override fun toString(): String {
        // Reads every lateinit field, so it throws if any of them was never assigned.
        return "CommonFacilityCC [" + "facilityObject = " + facilityObject + " " + "facilityTeam = " + facilityTeam + " " + "facilityTexture = " + facilityTexture + " " + "localCenter = " + localCenter + " " + "ownerId = " + ownerId + " " + "position = " + position + " " + "rotation = " + rotation + " " + "useLight = " + useLight + " " + "useShadows = " + useShadows + " " + "]"
    }

}
