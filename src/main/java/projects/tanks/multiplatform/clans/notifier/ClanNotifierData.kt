/*
 * Describes one user's clan state: clan id, name and tag, a membership flag, allowed actions,
 * incoming and outgoing id lists, join settings and the user id. The no-argument primary
 * constructor leaves the three lateinit lists unset. The secondary constructor assigns every
 * field.
 */
package projects.tanks.multiplatform.clans.notifier

import projects.tanks.multiplatform.clans.clan.permissions.ClanAction

class ClanNotifierData() {
    /**
     * Reading clanAction, clanIncoming or clanOutgoing before it is assigned throws
     * UninitializedPropertyAccessException, and that includes reads from toString.
     */
    lateinit var clanAction: List<ClanAction>
    var clanId: Long = 0
    lateinit var clanIncoming: List<Long>
    var clanMember: Boolean = false
    var clanName: String? = null
    lateinit var clanOutgoing: List<Long>
    var clanTag: String? = null
    var incomingRequestEnabled: Boolean = false
    var minRankForJoinClan: Int = 0
    var restrictionTimeJoinClan: Long = 0
    var userId: Long = 0
    /**
     * Calls the empty primary constructor first, so the defaults are set and then overwritten one
     * by one below.
     */
    constructor(
        clanAction: List<ClanAction>,
        clanId: Long,
        clanIncoming: List<Long>,
        clanMember: Boolean,
        clanName: String?,
        clanOutgoing: List<Long>,
        clanTag: String?,
        incomingRequestEnabled: Boolean,
        minRankForJoinClan: Int,
        restrictionTimeJoinClan: Long,
        userId: Long
    ) : this() {
        this.clanAction = clanAction
        this.clanId = clanId
        this.clanIncoming = clanIncoming
        this.clanMember = clanMember
        this.clanName = clanName
        this.clanOutgoing = clanOutgoing
        this.clanTag = clanTag
        this.incomingRequestEnabled = incomingRequestEnabled
        this.minRankForJoinClan = minRankForJoinClan
        this.restrictionTimeJoinClan = restrictionTimeJoinClan
        this.userId = userId
    }

    /**
     * Throws if any lateinit list is still unset. Otherwise it prints each field in declaration
     * order, separated by spaces.
     */
    override fun toString(): String {
        var res = ""
        res += "ClanNotifierData [" + "clanAction = ${clanAction} "
        res += "clanId = ${clanId} "
        res += "clanIncoming = ${clanIncoming} "
        res += "clanMember = ${clanMember} "
        res += "clanName = ${clanName} "
        res += "clanOutgoing = ${clanOutgoing} "
        res += "clanTag = ${clanTag} "
        res += "incomingRequestEnabled = ${incomingRequestEnabled} "
        res += "minRankForJoinClan = ${minRankForJoinClan} "
        res += "restrictionTimeJoinClan = ${restrictionTimeJoinClan} "
        res += "userId = ${userId} "
        return "$res]"
    }

}
