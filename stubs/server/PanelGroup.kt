package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

/**
 * The battle group: its lifecycle and invites on the lobby object (MatchmakingGroupLifecycleModel,
 * MatchmakingGroupInviteModel), and the group itself, an object of its own loaded while the user
 * has one (MatchmakingGroupNotifyModel for its members, GroupInviteWindowModel for whom the leader
 * may invite: the online friends and clan members not in it). An invited user answers as the start
 * data says for that user; one who accepts joins, then is ready. The leader may remove a member;
 * leaving unloads the group.
 */
class PanelGroup(
        connection: GameConnection,
        private val objects: SpaceObjects,
        private val startData: StartData,
        private val userId: Long,
        private val uid: String
) : PanelCalls(connection), PanelPart {

    /** The members other than the user, while there is a group; null when there is none. */
    private var members: MutableList<UserData>? = null

    override val models = listOf(GROUP_LIFECYCLE_MODEL, GROUP_INVITE_MODEL)

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        when {
            objectId == groupObject && methodId == PREPARE_TO_SHOW -> {
                val inGroup = members.orEmpty().map { it.id }
                val online = startData.lobby.users.filter { it.online && it.id !in inGroup }.map { it.id }
                connection.call(groupObject, SHOW) {
                    list(online.filter { it in startData.lobby.friends }, Long::class)
                    list(online.filter { it in startData.panel.clanMembers }, Long::class)
                }
            }
            objectId != userId -> return false
            methodId == CREATE_GROUP -> if (members == null) {
                members = ArrayList()
                objects.load(listOf(ServerObject(groupObject, GROUP_MODELS, listOf(
                        GROUP_NOTIFY_MODEL to MatchmakingGroupCC().apply {
                            users = listOf(userData(userId, uid, startData.rank, leader = true, local = true))
                        }))))
            }
            methodId == LEAVE_GROUP -> if (members != null) {
                members = null
                objects.unload(listOf(groupObject))
            }
            methodId == REMOVE_USER -> {
                val removed = long(arguments)
                if (members?.removeIf { it.id == removed } == true) {
                    connection.call(groupObject, USER_REMOVED) { buffer.writeLong(removed) }
                }
            }
            methodId == SEND_INVITE -> invite(long(arguments))
            else -> return false
        }
        return true
    }

    private fun invite(invitedId: Long) {
        val group = members ?: return
        val user = startData.lobby.users.firstOrNull { it.id == invitedId } ?: return
        when (startData.panel.groupInviteAnswers[invitedId]) {
            GroupInviteAnswer.ACCEPT -> {
                connection.call(userId, INVITE_ACCEPTED) { buffer.writeLong(invitedId) }
                group.add(user)
                connection.call(groupObject, USER_ADDED) { value(userData(user.id, user.uid, user.rank, leader = false, local = false)) }
                connection.call(groupObject, USER_READY) { buffer.writeLong(invitedId) }
            }
            GroupInviteAnswer.OFFLINE -> connection.call(userId, INVITE_REJECTED_OFFLINE) { buffer.writeLong(invitedId) }
            GroupInviteAnswer.IN_GROUP -> connection.call(userId, INVITE_REJECTED_IN_GROUP) { buffer.writeLong(invitedId) }
            GroupInviteAnswer.DISABLED -> connection.call(userId, INVITE_REJECTED_DISABLED) { buffer.writeLong(invitedId) }
            GroupInviteAnswer.REJECT, null -> connection.call(userId, INVITE_REJECTED) { buffer.writeLong(invitedId) }
        }
    }

    /** A member as the group shows one: the hull and turret are those the start data mounts. */
    private fun userData(id: Long, uid: String, rank: Int, leader: Boolean, local: Boolean) = MatchmakingUserData().also {
        val mounted = startData.lobby.items.filter { item -> item.id in startData.lobby.mounted }
        it.id = id
        it.uid = uid
        it.rank = rank
        it.leader = leader
        it.local = local
        it.userIsReady = leader
        it.armorName = mounted.firstOrNull { item -> item.category == ItemCategoryEnum.ARMOR }?.name.orEmpty()
        it.weaponName = mounted.firstOrNull { item -> item.category == ItemCategoryEnum.WEAPON }?.name.orEmpty()
    }

    private val groupObject: Long
        get() = userId + GROUP_OBJECT_OFFSET

    private companion object {
        /** The group's object id is the user's id and this. */
        const val GROUP_OBJECT_OFFSET = 1_000_000_000_000L

        const val GROUP_LIFECYCLE_MODEL = 1777275958066775110L
        const val GROUP_INVITE_MODEL = 6675582676627481252L
        const val GROUP_NOTIFY_MODEL = 104562115846147942L
        const val GROUP_INVITE_WINDOW_MODEL = 1903546604199321676L
        val GROUP_MODELS = listOf(GROUP_NOTIFY_MODEL, GROUP_INVITE_WINDOW_MODEL)

        // MatchmakingGroupLifecycleModel
        const val CREATE_GROUP = 2082889506762397856L
        const val LEAVE_GROUP = 4827413290479842837L
        const val REMOVE_USER = 4827254328294494638L

        // MatchmakingGroupInviteModel
        const val SEND_INVITE = 586684793593225358L
        const val INVITE_ACCEPTED = 4819106177481987296L
        const val INVITE_REJECTED = 4819105707792523273L
        const val INVITE_REJECTED_OFFLINE = 1609791698764183776L
        const val INVITE_REJECTED_IN_GROUP = 2032002041890761467L
        const val INVITE_REJECTED_DISABLED = 2105112637064188913L

        // MatchmakingGroupNotifyModel and GroupInviteWindowModel
        const val USER_ADDED = 1965570026066462607L
        const val USER_REMOVED = 6330505994629167126L
        const val USER_READY = 7344882059299080259L
        const val PREPARE_TO_SHOW = 7703595945685507318L
        const val SHOW = 5278663298164192098L
    }
}

/** How an invited user answers an invite to the group. */
enum class GroupInviteAnswer { ACCEPT, REJECT, OFFLINE, IN_GROUP, DISABLED }
