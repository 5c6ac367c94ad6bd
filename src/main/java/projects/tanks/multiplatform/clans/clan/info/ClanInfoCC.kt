/*
 * Holds one clan's info as a mutable bean: blocking state and reason, creation time and creator,
 * flag, description text and length limit, member limit, minimum rank to join, name, tag and
 * member id list. It is filled either all at once by the full constructor or field by field after
 * the empty one, and toString joins every field into one line.
 */
package projects.tanks.multiplatform.clans.clan.info

class ClanInfoCC {
    var blocked: Boolean = false
    var createTime: Long = 0
    var creatorId: Long = 0
    var description: String? = null
    var flagId: Long = 0
    var incomingRequestEnabled: Boolean = false
    var maxCharactersDescription: Int = 0
    var maxMembers: Int = 0
    var minRankForAddClan: Int = 0
    /**
     * Being lateinit, name, tag and users have no value until assigned, and reading them before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var name: String
    var reasonForBlocking: String? = null
    var self: Boolean = false
    lateinit var tag: String
    var timeBlocking: Long = 0
    lateinit var users: List<Long>

    constructor(blocked: Boolean, createTime: Long, creatorId: Long, description: String?, flagId: Long, incomingRequestEnabled: Boolean, maxCharactersDescription: Int, maxMembers: Int, minRankForAddClan: Int, name: String, reasonForBlocking: String?, self: Boolean, tag: String, timeBlocking: Long, users: List<Long>) {
        this.blocked = blocked
        this.createTime = createTime
        this.creatorId = creatorId
        this.description = description
        this.flagId = flagId
        this.incomingRequestEnabled = incomingRequestEnabled
        this.maxCharactersDescription = maxCharactersDescription
        this.maxMembers = maxMembers
        this.minRankForAddClan = minRankForAddClan
        this.name = name
        this.reasonForBlocking = reasonForBlocking
        this.self = self
        this.tag = tag
        this.timeBlocking = timeBlocking
        this.users = users
    }

    /**
     * Leaves name, tag and users unassigned, so they must be set before toString or any other read
     * of them.
     */
    constructor()

    /**
     * Each field is followed by a space, for example "ClanInfoCC [blocked = false createTime = 0
     * ... users = [1, 2] ]".
     */
    override fun toString(): String {
        var s = "ClanInfoCC ["
        s += "blocked = ${blocked} "
        s += "createTime = ${createTime} "
        s += "creatorId = ${creatorId} "
        s += "description = ${description} "
        s += "flagId = ${flagId} "
        s += "incomingRequestEnabled = ${incomingRequestEnabled} "
        s += "maxCharactersDescription = ${maxCharactersDescription} "
        s += "maxMembers = ${maxMembers} "
        s += "minRankForAddClan = ${minRankForAddClan} "
        s += "name = ${name} "
        s += "reasonForBlocking = ${reasonForBlocking} "
        s += "self = ${self} "
        s += "tag = ${tag} "
        s += "timeBlocking = ${timeBlocking} "
        s += "users = ${users} "
        s += "]"
        return s
    }
}
