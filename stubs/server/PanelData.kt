package server

import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

/**
 * The start data of the lobby's quests, social, news, loot boxes' delivery, settings and
 * anti-addiction parts (the block of stubs/server/start-data.properties that says what each key
 * means): the daily quests a skip brings in and the price of a skip, the weekly and the main quests; the delivery of mobile loot boxes; the longest name the uid check takes; the news and the announcements; whether rewarded video is on and what a video adds to a round's reward; the clan's members and how each user answers an invite to the
 * battle group; the challenge (its end, the user's stars, its tiers). It keeps the
 * settings each account makes while the server runs.
 */
class PanelData(
        val spareQuests: List<QuestData> = emptyList(),
        val questSkipCost: Int = 0,
        val weeklyQuests: List<QuestData> = emptyList(),
        val weeklyQuestSeconds: Int = 0,
        val mainQuests: List<MainQuestData> = emptyList(),
        val mobileLootBoxPeriodMinutes: Int = 0,
        val mobileLootBoxRemainingSeconds: Int = 0,
        val uidLength: Int = 0,
        val news: List<NewsData> = emptyList(),
        val announcements: List<AnnouncementData> = emptyList(),
        val videoAds: Boolean = false,
        val videoAdsRewardPercent: Int = 0,
        val clanMembers: List<Long> = emptyList(),
        val groupInviteAnswers: Map<Long, GroupInviteAnswer> = emptyMap(),
        val challengeEnd: Long = 0,
        val challengeStars: Int = 0,
        val challengeTiers: List<ChallengeTierData> = emptyList()
) {
    /** The personal-message mode each account set (by name), kept while the server runs. */
    val personalMessages = ConcurrentHashMap<String, PersonalMessageReceiveMode>()

    companion object {
        fun read(properties: Properties): PanelData = PanelData(
                spareQuests = StartData.keyed(properties, "spareQuest.").map { (id, fields) ->
                    // The level is the skipped quest's, set when the quest comes in.
                    QuestData(id, fields[0], fields[1].toInt(), fields[2].toInt(), fields[3].toInt(), QuestLevel.EASY)
                },
                questSkipCost = properties.getProperty("questSkipCost", "0").toInt(),
                weeklyQuests = StartData.keyed(properties, "weeklyQuest.").map { (id, fields) ->
                    QuestData(id, fields[0], fields[1].toInt(), fields[2].toInt(), fields[3].toInt(), QuestLevel.valueOf(fields[4]))
                },
                weeklyQuestSeconds = properties.getProperty("weeklyQuestSeconds", "0").toInt(),
                mainQuests = StartData.keyed(properties, "mainQuest.").map { (id, fields) ->
                    MainQuestData(id, fields[0], fields[1], ConditionType.valueOf(fields[2]), fields[3].toInt(), fields[4].toInt(), fields[5].toInt())
                },
                mobileLootBoxPeriodMinutes = properties.getProperty("mobileLootBoxPeriodMinutes", "0").toInt(),
                mobileLootBoxRemainingSeconds = properties.getProperty("mobileLootBoxRemainingSeconds", "0").toInt(),
                uidLength = properties.getProperty("uidLength", "0").toInt(),
                news = StartData.keyed(properties, "news.").map { (id, fields) -> NewsData(id, fields[0], fields[1], fields[2].toInt()) },
                announcements = StartData.keyed(properties, "announcement.").map { (id, fields) ->
                    AnnouncementData(id, fields[0], fields[1], AnnouncementClientAction.valueOf(fields[2]), fields.getOrNull(3),
                            properties.getProperty("announcementEnd.$id")?.toInt())
                },
                videoAds = properties.getProperty("videoAds", "false").toBoolean(),
                videoAdsRewardPercent = properties.getProperty("videoAdsRewardPercent", "0").toInt(),
                clanMembers = StartData.list(properties, "clanMembers").map { it.toLong() },
                groupInviteAnswers = StartData.list(properties, "groupInviteAnswers").associate {
                    it.substringBefore(':').toLong() to GroupInviteAnswer.valueOf(it.substringAfter(':'))
                },
                challengeEnd = System.currentTimeMillis() + properties.getProperty("challengeSeconds", "0").toLong() * 1000,
                challengeStars = properties.getProperty("challengeStars", "0").toInt(),
                challengeTiers = StartData.keyed(properties, "challengeTier.").map { (stars, fields) ->
                    ChallengeTierData(stars.toInt(), fields[0].toInt(), fields[1].toInt())
                })
    }
}

/** A main quest of one [condition]: done when [progress] reaches [goal]; its reward is crystals. */
class MainQuestData(val id: Long, val name: String, val description: String, val condition: ConditionType,
                    val progress: Int, val goal: Int, val crystals: Int)

/** A news item: there at login when [delaySeconds] is 0, else sent that long after login. */
class NewsData(val id: Long, val header: String, val description: String, val delaySeconds: Int)

/**
 * An announcement leading to [action]; [target] names the shop category or the battle mode it takes;
 * it ends [endSeconds] after login (null: it doesn't end).
 */
class AnnouncementData(val id: Long, val title: String, val description: String, val action: AnnouncementClientAction, val target: String?,
                       val endSeconds: Int? = null)

/** A challenge tier reached at [stars]: a free prize and a battle pass prize, both crystals. */
class ChallengeTierData(val stars: Int, val freeCrystals: Int, val battlePassCrystals: Int)
