package server

import java.io.File
import java.util.Properties
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

/**
 * The plain start data of the stand-in game server, read from a properties file
 * (stubs/server/start-data.properties says what each key means): the accounts a login is checked
 * against, and what the lobby shows for every account at the start of its session. The accounts
 * registered and the hashes remembered while the server runs are kept here too, and lost when it
 * stops.
 */
class StartData(
        accounts: Map<String, String>,
        val crystals: Int,
        val rank: Int,
        val score: Int,
        val rankNames: List<String>,
        val lobby: LobbyData = LobbyData(),
        val home: HomeShopData = HomeShopData(),
        val panel: PanelData = PanelData(),
        val battle: BattleData = BattleData(),
        val homeJobs: HomeJobsData = HomeJobsData(),
        val antiAddiction: AntiAddictionData = AntiAddictionData(),
        val garage: GarageData = GarageData(),
        val offer: ShopOfferData = ShopOfferData(),
        val card: ShopCardData = ShopCardData(),
        val skins: GarageSkinsData = GarageSkinsData(),
        val preview: GaragePreviewData = GaragePreviewData(),
        val moneyBox: MoneyBoxData = MoneyBoxData()
) {

    /** Name to password; registration adds to it while the server runs. */
    private val accounts = HashMap(accounts)

    /** The hashes given to clients that asked to be remembered, to the account names. */
    private val rememberedHashes = HashMap<String, String>()

    @Synchronized
    fun passwordOf(name: String): String? = accounts[name]

    /** Adds an account unless the name is taken; returns whether it was added. */
    @Synchronized
    fun register(name: String, password: String): Boolean {
        if (accounts.containsKey(name)) {
            return false
        }
        accounts[name] = password
        return true
    }

    @Synchronized
    fun rememberHash(hash: String, name: String) {
        rememberedHashes[hash] = name
    }

    @Synchronized
    fun accountOfHash(hash: String): String? = rememberedHashes[hash]

    companion object {
        /** The start data beside this file, read from the project's base directory. */
        const val DEFAULT_PATH = "stubs/server/start-data.properties"

        /** The start data in [file], with the values of [overrides] in place of the file's (a test's own). */
        fun read(file: File, overrides: Map<String, String> = emptyMap()): StartData {
            val properties = Properties()
            file.reader(Charsets.UTF_8).use { properties.load(it) }
            properties.putAll(overrides)
            val accounts = properties.stringPropertyNames()
                    .filter { it.startsWith("account.") }
                    .map { properties.getProperty(it) }
                    .associate { it.substringBefore(':') to it.substringAfter(':') }
            return StartData(
                    accounts,
                    properties.getProperty("crystals", "0").toInt(),
                    properties.getProperty("rank", "1").toInt(),
                    properties.getProperty("score", "0").toInt(),
                    list(properties, "ranks"),
                    LobbyData(
                            items = keyed(properties, "item.").map { (id, fields) ->
                                GarageItemData(id, ItemCategoryEnum.valueOf(fields[0]), fields[1], fields[2].toInt(),
                                        fields[3].toInt(), Rarity.valueOf(fields[4]), fields.getOrNull(5) ?: fields[1])
                            },
                            owned = list(properties, "owned").associate { it.substringBefore(':').toLong() to (it.substringAfter(':', "0").toInt()) },
                            mounted = list(properties, "mounted").map { it.toLong() },
                            modes = list(properties, "modes").associate { MatchmakingMode.valueOf(it.substringBefore(':')) to it.substringAfter(':', "1").toInt() },
                            queueWaitSeconds = properties.getProperty("queueWaitSeconds", "0").toInt(),
                            users = keyed(properties, "user.").map { (id, fields) ->
                                UserData(id, fields[0], fields[1].toInt(), fields.getOrNull(2)?.toBoolean() ?: false)
                            },
                            friends = list(properties, "friends").map { it.toLong() },
                            friendRequests = list(properties, "friendRequests").map { it.toLong() },
                            chatChannels = list(properties, "chat.channels"),
                            quests = keyed(properties, "quest.").map { (id, fields) ->
                                QuestData(id, fields[0], fields[1].toInt(), fields[2].toInt(), fields[3].toInt(), QuestLevel.valueOf(fields[4]),
                                        fields.getOrNull(5)?.let { ConditionType.valueOf(it) })
                            },
                            lootBoxes = keyed(properties, "lootbox.").map { (id, fields) -> LootBoxData(id, fields[0], fields[1].toInt(),
                                    fields.getOrNull(2)?.let { ContainerTypeEnum.valueOf(it) } ?: ContainerTypeEnum.MOBILE)
                            },
                            lootBoxCrystals = properties.getProperty("lootBoxCrystals", "0").toInt(),
                            shopCategories = keyed(properties, "shop.category.").map { (id, fields) ->
                                ShopCategoryData(id, ShopCategoryEnum.valueOf(fields[0]), fields[1])
                            },
                            shopItems = keyed(properties, "shop.item.").map { (id, fields) ->
                                ShopItemData(id, fields[0].toLong(), fields[1], fields[2].toInt(), fields[3].toLong(), fields[4].toInt())
                            },
                            personalMessages = PersonalMessageReceiveMode.valueOf(properties.getProperty("settings.personalMessages", "ALL"))),
                    HomeShopData.read(properties),
                    PanelData.read(properties),
                    BattleData.read(properties),
                    HomeJobsData.read(properties),
                    AntiAddictionData.read(properties),
                    GarageData.read(properties),
                    ShopOfferData.read(properties),
                    ShopCardData.read(properties),
                    GarageSkinsData.read(properties),
                    GaragePreviewData.read(properties),
                    MoneyBoxData.read(properties))
        }

        /** The comma-separated values of [key], trimmed. */
        fun list(properties: Properties, key: String): List<String> =
                properties.getProperty(key, "").split(',').map { it.trim() }.filter { it.isNotEmpty() }

        /** The keys `<prefix><id>`, by id in ascending order, with their comma-separated fields. */
        fun keyed(properties: Properties, prefix: String): List<Pair<Long, List<String>>> =
                properties.stringPropertyNames().filter { it.startsWith(prefix) }
                        .map { it.removePrefix(prefix).toLong() to list(properties, it) }
                        .sortedBy { it.first }
    }
}

/**
 * What the lobby holds for an account at the start of its session: the garage's items, those the
 * user owns (with a count for supplies) and has mounted, the battle modes to queue for (with the
 * lowest rank each takes) and how long the queue waits, the other users (friends and friend requests among them), the chat
 * channels, the daily quests, the loot boxes and the crystals each opening gives, the shop's
 * showcase, and the settings.
 */
class LobbyData(
        val items: List<GarageItemData> = emptyList(),
        val owned: Map<Long, Int> = emptyMap(),
        val mounted: List<Long> = emptyList(),
        val modes: Map<MatchmakingMode, Int> = emptyMap(),
        val queueWaitSeconds: Int = 0,
        val users: List<UserData> = emptyList(),
        val friends: List<Long> = emptyList(),
        val friendRequests: List<Long> = emptyList(),
        val chatChannels: List<String> = emptyList(),
        val quests: List<QuestData> = emptyList(),
        val lootBoxes: List<LootBoxData> = emptyList(),
        val lootBoxCrystals: Int = 0,
        val shopCategories: List<ShopCategoryData> = emptyList(),
        val shopItems: List<ShopItemData> = emptyList(),
        val personalMessages: PersonalMessageReceiveMode = PersonalMessageReceiveMode.ALL
)

/** A garage item: a supply ([ItemCategoryEnum.INVENTORY]) is counted, the others are owned once. */
/** A garage item; its [description] is what its Info button shows (its name when the start data gives none). */
class GarageItemData(val id: Long, val category: ItemCategoryEnum, val name: String, val price: Int, val minRank: Int, val rarity: Rarity,
                     val description: String)

class UserData(val id: Long, val uid: String, val rank: Int, val online: Boolean)

/**
 * A daily or weekly quest of a [level]: done when [progress] reaches [goal]; its prize is crystals. A daily quest's
 * [condition], if any, moves it on as the user does it (PanelQuests).
 */
class QuestData(val id: Long, val description: String, val progress: Int, val goal: Int, val crystals: Int, val level: QuestLevel,
                val condition: ConditionType? = null)

/** A loot box: the mobile one ([type] MOBILE), or another that opens one or all at once ([LobbyLootBoxes]). */
class LootBoxData(val id: Long, val name: String, val count: Int, val type: ContainerTypeEnum = ContainerTypeEnum.MOBILE)

class ShopCategoryData(val id: Long, val type: ShopCategoryEnum, val name: String)

/** A showcase item sold for crystals: [amount] of the garage item or loot box [goods]. */
class ShopItemData(val id: Long, val category: Long, val name: String, val price: Int, val goods: Long, val amount: Int)
