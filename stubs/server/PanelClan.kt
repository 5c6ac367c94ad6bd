package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC

/**
 * The user's clan members on the lobby object (ClanFriendsModel), from the start data's users; the
 * client asks their names, ranks and presence as it does for friends (the lobby's `subscribe`).
 */
class PanelClan(private val startData: StartData) : PanelPart {

    override val models = listOf(CLAN_FRIENDS_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(CLAN_FRIENDS_MODEL to ClanFriendsCC().apply { users = startData.panel.clanMembers })

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean = false

    private companion object {
        const val CLAN_FRIENDS_MODEL = 8115862559097350286L
    }
}
