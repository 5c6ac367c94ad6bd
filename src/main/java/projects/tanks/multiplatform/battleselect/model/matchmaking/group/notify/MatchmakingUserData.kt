/*
 * Holds one group member's matchmaking state: identifiers, rank, readiness, the leader and local
 * flags, and the armor and weapon each with name, modification and upgrade level. The no-argument
 * constructor leaves the three string fields unset, while the full constructor fills all twelve
 * fields; toString reads every field.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

/**
 * MatchmakingUserData protocol data class declarations.
 */

open class MatchmakingUserData() {
    var armorModification: Int = 0

    /**
     * armorName, uid and weaponName are lateinit, so after the no-argument constructor, reading
     * any of them before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var armorName: String

    var armorUpgradeLevel: Int = 0

    var id: Long = 0

    var leader: Boolean = false

    var local: Boolean = false

    var rank: Int = 0

    lateinit var uid: String

    var userIsReady: Boolean = false

    var weaponModification: Int = 0

    lateinit var weaponName: String

    var weaponUpgradeLevel: Int = 0

    
    /**
     * Delegates to this() first so the defaults apply, then overwrites every field, so an object
     * built this way has no unset lateinit property.
     */
    constructor(
        armorModification: Int,
        armorName: String,
        armorUpgradeLevel: Int,
        id: Long,
        leader: Boolean,
        local: Boolean,
        rank: Int,
        uid: String,
        userIsReady: Boolean,
        weaponModification: Int,
        weaponName: String,
        weaponUpgradeLevel: Int
    ) : this() {
        this.armorModification = armorModification
        this.armorName = armorName
        this.armorUpgradeLevel = armorUpgradeLevel
        this.id = id
        this.leader = leader
        this.local = local
        this.rank = rank
        this.uid = uid
        this.userIsReady = userIsReady
        this.weaponModification = weaponModification
        this.weaponName = weaponName
        this.weaponUpgradeLevel = weaponUpgradeLevel
    }

    /**
     * Reads the lateinit strings too, so it throws if any is unset; with all numbers zero and
     * flags false the text starts "MatchmakingUserData [armorModification = 0 " and ends with a
     * space before "]".
     */
    override fun toString(): String {
        var res = "MatchmakingUserData ["
        res += "armorModification = " + armorModification + " "
		res += "armorName = " + armorName + " "
		res += "armorUpgradeLevel = " + armorUpgradeLevel + " "
		res += "id = " + id + " "
		res += "leader = " + leader + " "
		res += "local = " + local + " "
		res += "rank = " + rank + " "
		res += "uid = " + uid + " "
		res += "userIsReady = " + userIsReady + " "
		res += "weaponModification = " + weaponModification + " "
		res += "weaponName = " + weaponName + " "
		res += "weaponUpgradeLevel = " + weaponUpgradeLevel + " "
        return res + "]"
    }
}
