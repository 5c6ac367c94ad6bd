package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import alternativa.resources.loader.impl.ResourceURL
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ScalableImageResource
import java.io.IOException
import java.util.Date
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

/**
 * The news (NewsShowingModel) and the announcements (AnnouncementClientModel) on the lobby object:
 * the start data's news items due at login come with the lobby, each later one is sent
 * (`sendNewsItem`) when its time comes; each item's picture is the stand-in's placeholder image,
 * served over HTTP. `load` is answered with the start data's announcements that have not ended,
 * each with an icon (the placeholder picture, a resource of the lobby object) and its end.
 */
class PanelNews(
        connection: GameConnection,
        private val startData: StartData,
        private val userId: Long,
        private val resourceFiles: ResourceFiles
) : PanelCalls(connection), PanelPart {

    private val loginSeconds = (System.currentTimeMillis() / 1000).toInt()

    override val models = listOf(NEWS_SHOWING_MODEL, ANNOUNCEMENT_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() {
            // Read once, as the lobby loads: the later items are sent from then on.
            startData.panel.news.filter { it.delaySeconds > 0 }.forEach { sendLater(it) }
            return listOf(NEWS_SHOWING_MODEL to NewsShowingCC(startData.panel.news.filter { it.delaySeconds <= 0 }.map { item(it) }))
        }

    /** Each announcement's icon, served as the stand-in's placeholder picture. */
    private val icons = startData.panel.announcements.associate {
        it.id to SpaceObjects.resource(ScalableImageResource::class, ResourceType.SCALABLE_IMAGE, it.id)
    }

    override val resources: List<Resource> = icons.values.toList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId) {
            return false
        }
        when (methodId) {
            LOAD_ANNOUNCEMENTS -> connection.call(userId, ANNOUNCEMENTS) {
                list(startData.panel.announcements.filter { end(it)?.let { it.time > System.currentTimeMillis() } ?: true }
                        .map { announcement(it) }, AnnouncementItemInfo::class)
            }
            // The client tells which announcement the player opened or acted on; nothing follows.
            ANNOUNCEMENT_OPEN, ANNOUNCEMENT_BUTTON_CLICKED -> long(arguments)
            else -> return false
        }
        return true
    }

    /** Sends [news] when its time after login comes, unless the client has gone. */
    private fun sendLater(news: NewsData) {
        Thread({
            Thread.sleep(news.delaySeconds * 1000L)
            try {
                connection.call(userId, SEND_NEWS_ITEM) { value(item(news)) }
            } catch (e: IOException) {
                // The client has closed the lobby's space.
            }
        }, "stand-in news ${news.id}").apply { isDaemon = true }.start()
    }

    private fun item(news: NewsData): NewsItemData {
        val image = SpaceObjects.image(news.id)
        resourceFiles.add(image)
        val imageUrl = "http://${StandInServer.HOST}:${connection.port}${StandInServer.RESOURCES_PATH}/" +
                "${ResourceURL.toPath(image.id, image.version)}/image.tnk"
        return NewsItemData(loginSeconds + news.delaySeconds, news.description, 0, news.header, news.id, imageUrl)
    }

    private fun announcement(data: AnnouncementData): AnnouncementItemInfo = AnnouncementItemInfo().apply {
        id = data.id
        announceTitle = data.title
        announceDescription = data.description
        announcementClientAction = data.action
        announceIcon = icons[data.id]
        endDate = end(data)
        // For every rank, and with no shop item of its own.
        minRank = null
        maxRank = null
        shopItemId = null
        when (data.action) {
            AnnouncementClientAction.BUY_ITEM -> shopCategory = ShopCategoryEnum.valueOf(data.target!!)
            AnnouncementClientAction.GOTO_BATTLE -> battleMode = BattleMode.valueOf(data.target!!)
            else -> Unit
        }
    }

    /** When [data] ends, if it does. */
    private fun end(data: AnnouncementData): Date? = data.endSeconds?.let { Date((loginSeconds + it) * 1000L) }

    private companion object {
        const val NEWS_SHOWING_MODEL = 868364325972433765L
        const val SEND_NEWS_ITEM = 314983404410424222L

        const val ANNOUNCEMENT_MODEL = 1160348468449991919L
        const val LOAD_ANNOUNCEMENTS = 2699733965686429356L
        const val ANNOUNCEMENT_OPEN = 5370321948355060833L
        const val ANNOUNCEMENT_BUTTON_CLICKED = 7460953142752714464L
        const val ANNOUNCEMENTS = 5732737005800306202L
    }
}
