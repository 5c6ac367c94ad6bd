package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.reflect.KClass
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.garage.GarageModelCC
import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.MobileLoot
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.users.model.friends.FriendsCC
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

/**
 * The lobby of one account's session: it loads the lobby object (whose id is the user's id, the
 * object the garage looks the user's favourites up on) with the user's properties and rank, the
 * settings, the battle modes to queue for, friends, the chat, the daily quests and the loot boxes;
 * the garage and its items when the client asks for the garage, the shop's showcase when it opens
 * the shop, a battle ([BattleSpace]) when it queues for one. It answers the calls the lobby's
 * models make by changing what it holds, from [LobbyData] at the start, and sending the client
 * what follows from it. The model and method ids are those of the generated `*ModelBase` and
 * `*ModelServer` classes.
 */
class Lobby(
        private val connection: GameConnection,
        private val objects: SpaceObjects,
        private val startData: StartData,
        private val uid: String,
        private val control: StandInServer.Control,
        private val resourceFiles: ResourceFiles
) {

    private val data = startData.lobby

    private val userId = (uid.hashCode().toLong() and 0x7FFFFFFF) + 1

    private var crystals = startData.crystals

    /** The user's score, raised by the battles' rounds. */
    private var score = startData.score

    private val home = LobbyHome(connection, startData.home, uid, userId, ::changeCrystals) { shop.changeCoins(userId, it) }

    private val shop = LobbyShop(connection, startData.home, data, ::changeCrystals)

    private val premium = LobbyShopPremium(connection, data)

    private val offer = LobbyShopOffer(connection, startData.offer, uid)

    /** The shop's cards and the account's shop cards (LobbyShopCard.kt). */
    private val card = LobbyShopCard(connection, startData.card, uid, data)

    /** The money box on Home (LobbyMoneyBox.kt). */
    private val moneyBox = LobbyMoneyBox(connection, startData.moneyBox, uid, userId)

    /** The garage's upgrades, protection modules, alterations, drones and skins. */
    private val garage = LobbyGarage(connection, startData.garage, { crystals }, ::changeCrystals, { it in owned }) { itemId, currency ->
        buy(itemId, 1, currency)
    }

    /** The turrets' alterations (LobbyGarageDevices.kt). */
    private val devices = LobbyGarageDevices(connection, objects, startData.garage.devices, startData.rankNames.size, { crystals },
            ::changeCrystals) { it in owned }

    /** The turrets' and hulls' skins (LobbyGarageSkins.kt). */
    private val skins = LobbyGarageSkins(startData.skins, data.items) { it in owned }

    /** The tank preview on Home and in the garage (LobbyGaragePreview.kt). */
    private val tankPreview = LobbyGaragePreview(objects, startData.preview, data.items, skins::look)

    /** Home's later parts: the rank-up, the beginner quests, the rename, the app rating. */
    private val homeParts = LobbyHomeParts(connection, startData, uid, userId, ::loadGarageItems, ::changeCrystals)

    /** The quests, social, news and settings parts of the lobby. */
    private val panel = Panel(connection, objects, startData, userId, uid, resourceFiles, { crystals }, ::changeCrystals)

    /** Item id to count (0 for an item that isn't counted). */
    private val owned = LinkedHashMap(data.owned)

    /** The mounted item of each category. */
    private val mounted = LinkedHashMap(data.mounted.associateBy { item(it)?.category })

    private val favourites = ArrayList<Long>()

    private val friends = ArrayList(data.friends)

    private val friendRequests = ArrayList(data.friendRequests)

    /** The messages sent in each chat channel during the session. */
    private val chatHistory = HashMap<String, MutableList<ChatMessage>>()

    /** The channels whose history the client has: it keeps each channel's messages and adds what comes. */
    private val chatChannelsLoaded = HashSet<String>()

    private val lootBoxCounts = HashMap(data.lootBoxes.associate { it.id to it.count })

    private val containers = LobbyLootBoxes(connection, startData, lootBoxCounts, ::changeCrystals)

    private val lootBoxDelivery = PanelLootBoxDelivery(startData.panel.mobileLootBoxPeriodMinutes, startData.panel.mobileLootBoxRemainingSeconds)

    private var garageLoaded = false

    private var garageItemsLoaded = false

    private var shopLoaded = false

    @Volatile
    private var queuedMode: MatchmakingMode? = null

    /** Counts the registrations in the queue, so that a wait that ends finds whether it is still the latest. */
    @Volatile
    private var queueTicket = 0

    /** Ends the queue's waits ([LobbyData.queueWaitSeconds]). */
    private val queueTimer = Timer("stand-in queue", true)

    /** The battle the user is in, if any. */
    @Volatile
    private var battle: BattleSpace? = null

    private var nextBattleId = 1L

    /** Loads the lobby and shows its main screen. */
    fun enter() {
        val user = UserPropertiesCC().apply {
            crystals = this@Lobby.crystals
            id = userId
            rank = startData.rank
            rankBounds = homeParts.rankBounds(startData.rank)
            score = startData.score
            uid = this@Lobby.uid
            userProfileUrl = ""
        }
        val ranks = RankLoaderCC(startData.rankNames.mapIndexed { index, rankName -> RankInfo(index + 1, rankName) })
        val modes = MatchmakingLayoutCC().apply {
            matchmakingModeRanks = data.modes.map { (mode, rank) -> MatchmakingModeRank(mode, rank) }
            disabledModes = MatchmakingMode.values().filter { it !in data.modes }
        }
        val chat = ChatCC().apply {
            bufferSize = 100
            channels = data.chatChannels
            chatEnabled = data.chatChannels.isNotEmpty()
            chatModeratorLevel = ChatModeratorLevel.NONE
            linksWhiteList = emptyList()
            privateMessagesEnabled = true
            selfName = uid
        }
        val lobby = ServerObject(userId, LOBBY_MODELS + home.models + shop.models + premium.models + offer.models + moneyBox.models + panel.models + homeParts.models + card.lobbyModels +
                tankPreview.models, listOf(
                USER_PROPERTIES_MODEL to user,
                RANK_LOADER_MODEL to ranks,
                USER_ITEM_FAVORITE_MODEL to UserItemFavoriteCC(favourites.toList()),
                MATCHMAKING_LAYOUT_MODEL to modes,
                FRIENDS_MODEL to FriendsCC(FRIENDS_LIMIT, FRIENDS_LIMIT, false),
                FRIENDS_ACCEPTED_MODEL to UserContainerCC(friends.toList()),
                FRIENDS_INCOMING_MODEL to UserContainerCC(friendRequests.toList()),
                CHAT_MODEL to chat) + home.constructorData + shop.constructorData + premium.constructorData + moneyBox.constructorData + panel.constructorData + homeParts.constructorData + card.lobbyData +
                tankPreview.constructorData, panel.resources + homeParts.resources + tankPreview.resources + SpaceObjects.image(CRYSTALS_IMAGE))
        val lootBoxes = data.lootBoxes.mapIndexed { index, lootBox ->
            if (lootBox.type != ContainerTypeEnum.MOBILE) containers.lootBox(index, lootBox) else ServerObject(lootBox.id, LOOT_BOX_MODELS, listOf(
                    DESCRIPTION_MODEL to DescriptionModelCC().apply { name = lootBox.name; description = "" },
                    ITEM_MODEL to ItemModelCC(startData.rankNames.size, 1, index, SpaceObjects.image(lootBox.id)),
                    COUNTABLE_ITEM_MODEL to CountableItemCC(lootBox.count, false),
                    CONTAINER_OPENING_TYPE_MODEL to ContainerOpeningCC(listOf(1), false),
                    lootBoxDelivery.constructorData),
                    listOf(SpaceObjects.image(lootBox.id)))
        }
        objects.load(listOf(lobby) + lootBoxes + offer.objects + moneyBox.objects)
        tankPreview.enter(mounted.values)
        offer.loaded(userId)
        moneyBox.loaded()
        connection.call(userId, END_LAYOUT_SWITCH) {
            enum(LayoutState.MATCHMAKING)
            enum(LayoutState.MATCHMAKING)
        }
        objects.load(listOf(home.tutorialObject))
    }

    /** Answers a call of the client on one of the lobby's objects; others are left unanswered. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer) {
        when {
            tankPreview.answer(objectId, methodId) -> Unit
            objectId == GARAGE_OBJECT -> answerGarage(methodId, arguments)
            objectId == SHOP_OBJECT -> if (methodId == DETACH) unloadShop()
            containers.answer(objectId, methodId, arguments) -> Unit
            objectId in lootBoxCounts -> if (methodId == OPEN_LOOT_BOX) openLootBox(objectId)
            // A skin mounted on a mounted turret or hull changes the preview's tank.
            skins.answer(objectId, methodId, arguments) -> if (objectId in mounted.values) tankPreview.mounted(objectId)
            devices.answer(objectId, methodId, arguments) -> Unit
            homeParts.answer(objectId, methodId, arguments) -> Unit
            moneyBox.answer(objectId, methodId, arguments) -> Unit
            panel.answer(objectId, methodId, arguments) -> Unit
            objectId == userId -> answerLobby(methodId, arguments)
            objectId == LobbyHome.TUTORIAL_OBJECT -> home.answer(methodId, arguments)
            else -> shop.answer(objectId, methodId, arguments)
        }
    }

    private fun answerLobby(methodId: Long, arguments: ProtocolBuffer) {
        when (methodId) {
            SHOW_GARAGE -> showGarage()
            SHOW_MATCHMAKING, SHOW_BATTLE_SELECT -> Unit
            BUY_FOR_CRYSTAL -> {
                val itemId = long(arguments)
                val amount = int(arguments)
                buy(itemId, amount)
            }
            BUY_FOR_COIN -> {
                val itemId = long(arguments)
                val amount = int(arguments)
                buy(itemId, amount, GameCurrencyEnum.COIN)
            }
            LOAD_PAYMENT, LOAD_PAYMENT_WITH_GARAGE_ITEM, LOAD_PAYMENT_WITH_SHOP_ITEM, LOAD_PAYMENT_WITH_SHOP_ITEM_ID -> loadShop()
            SHOW_SETTINGS -> connection.call(userId, OPEN_SETTINGS) { enum(startData.panel.personalMessages[uid] ?: data.personalMessages) }
            SET_RECEIVE_PERSONAL_MESSAGES -> startData.panel.personalMessages[uid] = enum(arguments, PersonalMessageReceiveMode::class)
            SUBSCRIBE_USER -> sendUserData(long(arguments))
            ADD_TO_FAVORITE -> favourites.add(long(arguments))
            REMOVE_FROM_FAVORITE -> favourites.remove(long(arguments))
            REGISTER_IN_QUEUE -> {
                val mode = enum(arguments, MatchmakingMode::class)
                queuedMode = mode
                connection.call(userId, USER_REGISTRATION_SUCCESSFUL) {
                    buffer.writeInt(AVERAGE_WAIT_SECONDS)
                    enum(mode)
                }
                val ticket = ++queueTicket
                if (data.queueWaitSeconds > 0) {
                    // The battle is found after the wait, unless the user left the queue (or queued anew) meanwhile.
                    queueTimer.schedule(timerTask { if (queuedMode != null && ticket == queueTicket) enterBattle() }, data.queueWaitSeconds * 1000L)
                } else {
                    enterBattle()
                }
            }
            EXIT_FROM_BATTLE -> exitBattle()
            UNREGISTER_FROM_QUEUE -> if (queuedMode != null) {
                queuedMode = null
                connection.call(userId, REGISTRATION_CANCELLED)
            }
            SHOW_FRIENDS -> {
                (friends + friendRequests + startData.panel.clanMembers).forEach { sendUserData(it) }
                connection.call(userId, ON_USERS_LOADED)
            }
            ADD_FRIEND -> {
                val friendId = long(arguments)
                addFriend(data.users.firstOrNull { it.id == friendId })
            }
            ADD_FRIEND_BY_UID -> {
                val friendUid = string(arguments)
                addFriend(data.users.firstOrNull { it.uid == friendUid })
            }
            ACCEPT_FRIEND -> {
                val friendId = long(arguments)
                if (friendRequests.remove(friendId)) {
                    friends.add(friendId)
                    connection.call(userId, INCOMING_REMOVED) { buffer.writeLong(friendId) }
                    connection.call(userId, ACCEPTED_ADDING) { buffer.writeLong(friendId) }
                    connection.call(userId, ACCEPT_SUCCESS) { buffer.writeLong(friendId) }
                }
            }
            REJECT_FRIEND -> {
                val friendId = long(arguments)
                if (friendRequests.remove(friendId)) {
                    connection.call(userId, INCOMING_REMOVED) { buffer.writeLong(friendId) }
                }
            }
            REJECT_ALL_FRIENDS -> friendRequests.toList().forEach { friendId ->
                friendRequests.remove(friendId)
                connection.call(userId, INCOMING_REMOVED) { buffer.writeLong(friendId) }
            }
            BREAK_IT_OFF -> {
                val friendId = long(arguments)
                if (friends.remove(friendId)) {
                    connection.call(userId, ACCEPTED_REMOVED) { buffer.writeLong(friendId) }
                }
            }
            SEND_CHAT_MESSAGE -> {
                val targetUserName = string(arguments)
                val addressMode = enum(arguments, ChatAddressMode::class)
                val channel = string(arguments)
                val text = string(arguments)
                val target = data.users.firstOrNull { it.uid == targetUserName }
                val message = ChatMessage(addressMode, emptyList(), channel, null, MessageType.USER,
                        UserStatus(ChatModeratorLevel.NONE, "", startData.rank, uid, userId),
                        target?.let { UserStatus(ChatModeratorLevel.NONE, "", it.rank, it.uid, it.id) }, text, 0)
                chatHistory.getOrPut(channel) { ArrayList() }.add(message)
                connection.call(userId, SHOW_MESSAGES) { list(listOf(message), ChatMessage::class) }
            }
            CHANGE_CHAT_CHANNEL -> {
                val channel = string(arguments)
                if (chatChannelsLoaded.add(channel)) {
                    connection.call(userId, SHOW_MESSAGES) { list(chatHistory[channel].orEmpty(), ChatMessage::class) }
                }
            }
            else -> home.answer(methodId, arguments)
        }
    }

    /**
     * The queue finds a battle (at once, or after the start data's wait): the lobby switches its layout to the battle, and the
     * battle is loaded in a space of its own ([BattleSpace], a team deathmatch for TDM, else a deathmatch, whatever mode was
     * queued for), which moves the quests of entering a battle on; the switch ends when the user's tank is there.
     */
    private fun enterBattle() {
        val mode = queuedMode
        queuedMode = null
        val battleId = nextBattleId++
        connection.call(userId, BEGIN_LAYOUT_SWITCH) { enum(LayoutState.BATTLE) }
        control.openSpace { space, spaceId ->
            val battle = BattleSpace(space, spaceId, resourceFiles, userId, battleId, UserData(userId, uid, startData.rank, true),
                    startData, mode, owned, idleKicked = ::exitBattle, mountedTurret = { mounted[ItemCategoryEnum.WEAPON] },
                    mountedPaint = { mounted[ItemCategoryEnum.PAINT] },
                    userHullModel = { mounted[ItemCategoryEnum.ARMOR]?.let(tankPreview::skinModel) }) { crystals, battleScore, won ->
                changeCrystals(crystals)
                panel.roundFinished(crystals)
                if (won) panel.deed(ConditionType.WIN_BATTLE)
                score += battleScore
                connection.call(userId, UPDATE_SCORE) { buffer.writeInt(score) }
                homeParts.scoreChanged(score)
            }
            this.battle = battle
            panel.deed(ConditionType.ENTER_BATTLE)
            battle.run {
                connection.call(userId, END_LAYOUT_SWITCH) {
                    enum(LayoutState.MATCHMAKING)
                    enum(LayoutState.BATTLE)
                }
            }
        }
    }

    /** Closes the battle's space and switches the lobby back to its main screen. */
    private fun exitBattle() {
        val battle = battle ?: return
        this.battle = null
        homeParts.battleLeft()
        connection.call(userId, BEGIN_LAYOUT_SWITCH) { enum(LayoutState.MATCHMAKING) }
        battle.close()
        connection.call(userId, END_LAYOUT_SWITCH) {
            enum(LayoutState.BATTLE)
            enum(LayoutState.MATCHMAKING)
        }
    }

    /** Loads the garage the first time; each time, tells it the market, the depot and what is mounted. */
    private fun showGarage() {
        connection.call(userId, BEGIN_LAYOUT_SWITCH) { enum(LayoutState.GARAGE) }
        if (!garageLoaded) {
            garageLoaded = true
            loadGarageItems()
            val garageBox = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, GARAGE_BOX)
            val skybox = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, GARAGE_SKYBOX)
            val garage = ServerObject(GARAGE_OBJECT, GARAGE_MODELS + this@Lobby.garage.garageModels, listOf(
                    GARAGE_MODEL to GarageModelCC(5f, 700f, 1.2f, -0.3f, garageBox, false,
                            listOf(ItemCategoryEnum.WEAPON, ItemCategoryEnum.ARMOR, ItemCategoryEnum.PAINT),
                            skybox, skybox, skybox, skybox, skybox, skybox),
                    TEMPERATURE_MODEL to TemperatureCC(0f),
                    DELAY_MOUNT_CATEGORY_MODEL to DelayMountCategoryCC(0, 0, 0, 0),
                    MOUNTED_RESISTANCES_MODEL to MountedResistancesCC(this@Lobby.garage.mountedResistances())) + this@Lobby.garage.garageData,
                    listOf(garageBox, skybox))
            objects.load(listOf(garage))
        } else {
            // The client builds its items anew from their objects' data at each opening: the supplies and the items with upgrades
            // or alterations are loaded again, so that it reads their count, level and inserted alteration as they are now.
            val changing = data.items.filter {
                it.category == ItemCategoryEnum.INVENTORY || garage.itemModels(it.id).isNotEmpty() || devices.itemModels(it.id).isNotEmpty()
            }
            objects.unload(changing.map { it.id })
            objects.load(changing.map { itemObject(it) })
        }
        connection.call(GARAGE_OBJECT, INIT_MARKET) { ids(data.items.map { it.id }.filter { it !in owned }) }
        connection.call(GARAGE_OBJECT, INIT_DEPOT) { ids(owned.keys.toList()) }
        connection.call(GARAGE_OBJECT, INIT_MOUNTED) { ids(mounted.values.toList()) }
        connection.call(GARAGE_OBJECT, SELECT_FIRST_ITEM_IN_DEPOT)
        connection.call(userId, END_LAYOUT_SWITCH) {
            enum(LayoutState.MATCHMAKING)
            enum(LayoutState.GARAGE)
        }
    }

    /** Loads the garage's items the first time (the garage or a rank-up needs them). */
    private fun loadGarageItems() {
        if (!garageItemsLoaded) {
            garageItemsLoaded = true
            objects.load(data.items.sortedBy { !skins.isSkin(it) }.map { itemObject(it) })
        }
    }

    private fun itemObject(item: GarageItemData): ServerObject {
        val counted = item.category == ItemCategoryEnum.INVENTORY
        val preview = SpaceObjects.image(item.id)
        val constructorData = listOf(
                DESCRIPTION_MODEL to DescriptionModelCC().apply { name = item.name; description = item.description },
                ITEM_MODEL to ItemModelCC(startData.rankNames.size, item.minRank, data.items.indexOf(item), preview),
                PREMIUM_ITEM_MODEL to PremiumItemCC(false),
                ITEM_CATEGORY_MODEL to ItemCategoryCC(item.category),
                ITEM_VIEW_CATEGORY_MODEL to ItemViewCategoryCC(VIEW_CATEGORIES.getValue(skins.viewedAs(item).category)),
                BUYABLE_MODEL to BuyableCC(true, GameCurrencyEnum.CRY, item.price),
                TIME_PERIOD_MODEL to TimePeriodModelCC(true, true, 0, 0),
                ITEM_RARITY_MODEL to ItemRarityCC(item.rarity)) +
                (if (counted) listOf(COUNTABLE_ITEM_MODEL to CountableItemCC(owned[item.id] ?: 0, false)) else emptyList()) +
                garage.itemData(item.id) + devices.itemData(item.id) + skins.itemData(item.id)
        return ServerObject(item.id, (if (counted) ITEM_MODELS + COUNTABLE_ITEM_MODEL else ITEM_MODELS) + garage.itemModels(item.id) +
                devices.itemModels(item.id) + skins.itemModels(item.id) + tankPreview.itemModels(item.id),
                constructorData, listOf(preview))
    }

    private fun answerGarage(methodId: Long, arguments: ProtocolBuffer) {
        when (methodId) {
            ITEM_MOUNTED -> {
                val itemId = long(arguments)
                val item = item(itemId)
                if (item != null && item.id in owned) {
                    mounted[item.category] = item.id
                    connection.call(GARAGE_OBJECT, UPDATE_MOUNTED_ITEMS) { ids(mounted.values.toList()) }
                    tankPreview.mounted(item.id)
                }
            }
            ITEM_UNMOUNTED -> {
                val itemId = long(arguments)
                if (mounted.values.remove(itemId)) {
                    connection.call(GARAGE_OBJECT, UPDATE_MOUNTED_ITEMS) { ids(mounted.values.toList()) }
                }
            }
            READY_TO_RELOAD -> showGarage()
            else -> garage.answer(methodId, arguments)
        }
    }

    /**
     * Buys [amount] of an item for crystals: without enough crystals it answers `notEnoughCash`;
     * else it takes the price, puts the item in the depot (a supply's count grows), mounts a hull,
     * turret or paint as the client does on its side, moves the quests of buying a garage item on, and reports the goods purchased.
     */
    private fun buy(itemId: Long, amount: Int, currency: GameCurrencyEnum = GameCurrencyEnum.CRY) {
        val shopItem = data.shopItems.firstOrNull { it.id == itemId }
        if (shopItem != null) {
            buyShopItem(shopItem, amount, currency)
            return
        }
        val item = item(itemId)
        val counted = item?.category == ItemCategoryEnum.INVENTORY
        if (item == null || amount < 1 || currency != GameCurrencyEnum.CRY || (!counted && item.id in owned)) {
            connection.call(userId, PURCHASE_FAILED) { optionalLong(itemId) }
            return
        }
        val price = item.price * amount
        if (price > crystals) {
            connection.call(userId, NOT_ENOUGH_CASH) {
                optionalLong(itemId)
                enum(GameCurrencyEnum.CRY)
            }
            return
        }
        changeCrystals(-price)
        if (counted) {
            // The client adds the amount it bought to its own count (GarageItemUserApply).
            owned[item.id] = (owned[item.id] ?: 0) + amount
        } else {
            owned[item.id] = 0
            // A protection module goes into the slot the client chose (LobbyGarage), a skin is mounted on its item (LobbyGarageSkins).
            if (item.category != ItemCategoryEnum.RESISTANCE_MODULE && item.category != ItemCategoryEnum.SKIN) mounted[item.category] = item.id
            tankPreview.mounted(item.id)
        }
        panel.deed(ConditionType.BUY_GARAGE_ITEM)
        connection.call(userId, GOODS_PURCHASED) {
            optionalLong(itemId)
            ServerCodecs.codec(connection.protocol, DonationData::class)
                    .encode(this, DonationData(listOf(GoodsInfoData(0, amount, item.name, null)), System.currentTimeMillis()))
            connection.booleanCodec.encode(this, false)
        }
    }

    /**
     * Buys [amount] of a showcase item for crystals or coins, the currency it is sold for: its goods go to the loot boxes or to the
     * depot, as the goods are.
     */
    private fun buyShopItem(shopItem: ShopItemData, amount: Int, currency: GameCurrencyEnum) {
        if (shop.currency(shopItem) != currency.name || card.isSold(shopItem)) {
            connection.call(userId, PURCHASE_FAILED) { optionalLong(shopItem.id) }
            return
        }
        val price = shopItem.price * amount
        val paid = amount >= 1 && when (currency) {
            GameCurrencyEnum.COIN -> shop.payCoins(userId, price)
            GameCurrencyEnum.CRY -> (price <= crystals).also { if (it) changeCrystals(-price) }
        }
        if (!paid) {
            connection.call(userId, NOT_ENOUGH_CASH) {
                optionalLong(shopItem.id)
                enum(currency)
            }
            return
        }
        val count = shopItem.amount * amount
        premium.bought(userId, shopItem, count)
        shop.bought(shopItem, count)
        card.bought(shopItem)
        val lootBoxCount = lootBoxCounts[shopItem.goods]
        if (lootBoxCount != null) {
            lootBoxCounts[shopItem.goods] = lootBoxCount + count
            connection.call(shopItem.goods, LOOT_BOX_UPDATE_COUNT) { buffer.writeInt(lootBoxCount + count) }
        } else if (item(shopItem.goods) != null) {
            owned[shopItem.goods] = (owned[shopItem.goods] ?: 0) + count
            if (garageLoaded) {
                connection.call(GARAGE_OBJECT, UPDATE_DEPOT_ITEM) {
                    buffer.writeLong(shopItem.goods)
                    buffer.writeInt(owned.getValue(shopItem.goods))
                }
            }
        }
        connection.call(userId, GOODS_PURCHASED) {
            optionalLong(shopItem.id)
            ServerCodecs.codec(connection.protocol, DonationData::class)
                    .encode(this, DonationData(listOf(GoodsInfoData(0, count, shopItem.name, null)), System.currentTimeMillis()))
            connection.booleanCodec.encode(this, true)
        }
    }

    /**
     * Loads the showcase: its categories, its items, then the shop object, whose loading tells the
     * client the shop is there.
     */
    private fun loadShop() {
        if (shopLoaded) {
            return
        }
        shopLoaded = true
        val categories = data.shopCategories.mapIndexed { index, category ->
            ServerObject(category.id, SHOP_CATEGORY_MODELS, listOf(
                    DESCRIPTION_MODEL to DescriptionModelCC().apply { name = category.name; description = "" },
                    SHOP_CATEGORY_MODEL to ShopCategoryCC(index, category.type, false)))
        }
        val items = data.shopItems.map { item ->
            ServerObject(item.id, SHOP_ITEM_MODELS + shop.itemModels(item) + card.models(item), listOf(
                    DESCRIPTION_MODEL to DescriptionModelCC().apply { name = item.name; description = item.name },
                    SHOP_ITEM_MODEL to shop.price(item),
                    SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(SpaceObjects.gameObject(item.category))) + shop.itemData(item) + card.data(item, shop.price(item).price))
        }
        objects.load(categories + items + ServerObject(SHOP_OBJECT, SHOP_MODELS, emptyList()))
    }

    /** Unloads the showcase when the client detaches the shop. */
    private fun unloadShop() {
        if (shopLoaded) {
            shopLoaded = false
            objects.unload(listOf(SHOP_OBJECT) + data.shopItems.map { it.id } + data.shopCategories.map { it.id })
        }
    }

    private fun openLootBox(lootBoxId: Long) {
        val count = lootBoxDelivery.open(lootBoxCounts.getValue(lootBoxId))
        if (count < 1) {
            connection.call(lootBoxId, LOOT_BOX_OPENING_FAILED)
            return
        }
        lootBoxCounts[lootBoxId] = count - 1
        connection.call(lootBoxId, LOOT_BOX_OPEN_SUCCESSFUL) {
            list(listOf(MobileLoot(data.lootBoxCrystals, SpaceObjects.image(CRYSTALS_IMAGE), CRYSTALS)), MobileLoot::class)
        }
        connection.call(lootBoxId, LOOT_BOX_UPDATE_COUNT) { buffer.writeInt(count - 1) }
        changeCrystals(data.lootBoxCrystals)
    }

    private fun addFriend(user: UserData?) {
        when {
            user == null || user.id == userId -> Unit
            user.id in friends -> connection.call(userId, ALREADY_IN_ACCEPTED_FRIENDS) { connection.stringCodec.encode(this, user.uid) }
            user.id in friendRequests -> connection.call(userId, ALREADY_IN_INCOMING_FRIENDS) {
                connection.stringCodec.encode(this, user.uid)
                buffer.writeLong(user.id)
            }
            else -> connection.call(userId, FRIEND_REQUEST_SENT) { connection.stringCodec.encode(this, user.uid) }
        }
    }

    /** The name, rank and presence of another user, for the lists that show them. */
    private fun sendUserData(id: Long) {
        val user = data.users.firstOrNull { it.id == id } ?: return
        connection.call(userId, SET_UID) { list(listOf(UidNotifierData(user.uid).apply { userId = user.id }), UidNotifierData::class) }
        connection.call(userId, SET_RANK) { list(listOf(RankNotifierData(user.rank).apply { userId = user.id }), RankNotifierData::class) }
        connection.call(userId, SET_ONLINE) {
            list(listOf(OnlineNotifierData(user.online, 1, 0L).apply { userId = user.id }), OnlineNotifierData::class)
        }
    }

    private fun changeCrystals(difference: Int) {
        crystals += difference
        connection.call(userId, CHANGE_CRYSTAL) { buffer.writeInt(crystals) }
    }

    private fun item(id: Long): GarageItemData? = data.items.firstOrNull { it.id == id }

    private fun long(arguments: ProtocolBuffer): Long = connection.longCodec.decode(arguments) as Long

    private fun int(arguments: ProtocolBuffer): Int = connection.intCodec.decode(arguments) as Int

    private fun string(arguments: ProtocolBuffer): String = connection.stringCodec.decode(arguments) as String

    private fun <T : Enum<T>> enum(arguments: ProtocolBuffer, type: KClass<T>): T =
            type.java.cast(ServerCodecs.codec(connection.protocol, type).decode(arguments))

    private fun ProtocolBuffer.enum(value: Enum<*>) {
        ServerCodecs.codec(connection.protocol, value::class).encode(this, value)
    }

    private fun ProtocolBuffer.optionalLong(value: Long?) {
        connection.protocol.getCodec(Long::class, true).encode(this, value)
    }

    /** A list of game objects, as their ids. */
    private fun ProtocolBuffer.ids(ids: List<Long>) {
        LengthCodecHelper.encodeLength(this, ids.size)
        ids.forEach { buffer.writeLong(it) }
    }

    private fun ProtocolBuffer.list(values: List<Any>, type: KClass<*>) {
        val codec = ServerCodecs.codec(connection.protocol, type)
        LengthCodecHelper.encodeLength(this, values.size)
        values.forEach { codec.encode(this, it) }
    }

    /** Its ids, which the lobby's other parts (Lobby*.kt) share. */
    internal companion object {
        const val GARAGE_OBJECT = 1_000_000_003L
        const val SHOP_OBJECT = 1_000_000_004L
        const val GARAGE_BOX = 1_000_000_101L
        const val GARAGE_SKYBOX = 1_000_000_102L
        const val CRYSTALS_IMAGE = 1_000_000_103L
        const val CRYSTALS = "Crystals"
        const val FRIENDS_LIMIT = 100
        const val AVERAGE_WAIT_SECONDS = 5

        val VIEW_CATEGORIES = mapOf(
                ItemCategoryEnum.ARMOR to ItemViewCategoryEnum.ARMOR,
                ItemCategoryEnum.WEAPON to ItemViewCategoryEnum.WEAPON,
                ItemCategoryEnum.PAINT to ItemViewCategoryEnum.PAINT,
                ItemCategoryEnum.INVENTORY to ItemViewCategoryEnum.INVENTORY,
                ItemCategoryEnum.RESISTANCE_MODULE to ItemViewCategoryEnum.RESISTANCE,
                ItemCategoryEnum.DRONE to ItemViewCategoryEnum.DRONE)

        // Models of the lobby object
        const val LOBBY_LAYOUT_NOTIFY_MODEL = 6363628754704336051L
        const val LOBBY_LAYOUT_MODEL = 5255782026414758079L
        const val USER_PROPERTIES_MODEL = 1893408944113965505L
        const val RANK_LOADER_MODEL = 3527205014716342329L
        const val SETTINGS_MODEL = 6137464772801974220L
        const val PRODUCT_PURCHASE_MODEL = 8943480752487773242L
        const val USER_NOTIFIER_MODEL = 6403067749608679876L
        const val UID_NOTIFIER_MODEL = 4255726087158005051L
        const val ONLINE_NOTIFIER_MODEL = 2009560714711279199L
        const val RANK_NOTIFIER_MODEL = 258682513334072065L
        const val USER_ITEM_FAVORITE_MODEL = 701801920209410257L
        const val MATCHMAKING_QUEUE_MODEL = 3163202902638184096L
        const val MATCHMAKING_NOTIFY_MODEL = 7164185146287630122L
        const val MATCHMAKING_LAYOUT_MODEL = 5932347630672640435L
        const val FRIENDS_LOADER_MODEL = 6493584756469019867L
        const val FRIENDS_MODEL = 7272122855372520854L
        const val FRIENDS_ACCEPTED_MODEL = 7286757952195114814L
        const val FRIENDS_INCOMING_MODEL = 6666386288157781248L
        const val CHAT_MODEL = 6071565290933648049L
        const val PAYMENT_LOADER_MODEL = 1009501302658881534L
        val LOBBY_MODELS = listOf(LOBBY_LAYOUT_NOTIFY_MODEL, LOBBY_LAYOUT_MODEL, RANK_LOADER_MODEL, USER_PROPERTIES_MODEL,
                SETTINGS_MODEL, PRODUCT_PURCHASE_MODEL, USER_NOTIFIER_MODEL, UID_NOTIFIER_MODEL, ONLINE_NOTIFIER_MODEL,
                RANK_NOTIFIER_MODEL, USER_ITEM_FAVORITE_MODEL, MATCHMAKING_QUEUE_MODEL, MATCHMAKING_NOTIFY_MODEL,
                MATCHMAKING_LAYOUT_MODEL, FRIENDS_LOADER_MODEL, FRIENDS_MODEL, FRIENDS_ACCEPTED_MODEL, FRIENDS_INCOMING_MODEL,
                CHAT_MODEL, PAYMENT_LOADER_MODEL)

        // Models of the garage and its items
        const val GARAGE_MODEL = 7381961590546665610L
        const val TEMPERATURE_MODEL = 3122964582367261689L
        const val DELAY_MOUNT_CATEGORY_MODEL = 7109632754421804521L
        const val MOUNTED_RESISTANCES_MODEL = 5724298620794499870L
        val GARAGE_MODELS = listOf(GARAGE_MODEL, TEMPERATURE_MODEL, DELAY_MOUNT_CATEGORY_MODEL, MOUNTED_RESISTANCES_MODEL)
        const val DESCRIPTION_MODEL = 3935107155251354407L
        const val ITEM_MODEL = 3438505192580052999L
        const val PREMIUM_ITEM_MODEL = 1139677084511624062L
        const val ITEM_CATEGORY_MODEL = 2114179554921095892L
        const val ITEM_VIEW_CATEGORY_MODEL = 6117306895090150422L
        const val BUYABLE_MODEL = 2769268442698022653L
        const val TIME_PERIOD_MODEL = 8032192927455575509L
        const val ITEM_RARITY_MODEL = 658797348514407988L
        const val COUNTABLE_ITEM_MODEL = 120961863156462946L
        val ITEM_MODELS = listOf(DESCRIPTION_MODEL, ITEM_MODEL, PREMIUM_ITEM_MODEL, ITEM_CATEGORY_MODEL, ITEM_VIEW_CATEGORY_MODEL,
                BUYABLE_MODEL, TIME_PERIOD_MODEL, ITEM_RARITY_MODEL)
        const val MOBILE_LOOT_BOX_MODEL = 3410147941016164436L
        const val CONTAINER_OPENING_TYPE_MODEL = 2992826548087483649L
        val LOOT_BOX_MODELS = listOf(MOBILE_LOOT_BOX_MODEL, DESCRIPTION_MODEL, ITEM_MODEL, COUNTABLE_ITEM_MODEL, CONTAINER_OPENING_TYPE_MODEL,
                PanelLootBoxDelivery.MOBILE_LOOT_BOX_DELIVERY_MODEL)

        // Models of the shop and its showcase
        const val PAYMENT_MODEL = 1417398836682569292L
        const val DETACH_MODEL = 7159027330910170009L
        const val SHOP_CATEGORY_MODEL = 8048067679617995470L
        const val SHOP_ITEM_MODEL = 693025797100292228L
        const val SHOP_ITEM_CATEGORY_MODEL = 4268132139764766386L
        val SHOP_MODELS = listOf(PAYMENT_MODEL, DETACH_MODEL)
        val SHOP_CATEGORY_MODELS = listOf(SHOP_CATEGORY_MODEL, DESCRIPTION_MODEL)
        val SHOP_ITEM_MODELS = listOf(SHOP_ITEM_MODEL, SHOP_ITEM_CATEGORY_MODEL, DESCRIPTION_MODEL)

        // PaymentLoaderModel and DetachModel
        const val LOAD_PAYMENT = 3470401807971059073L
        const val LOAD_PAYMENT_WITH_GARAGE_ITEM = 7186023073392768991L
        const val LOAD_PAYMENT_WITH_SHOP_ITEM = 4061939691705167408L
        const val LOAD_PAYMENT_WITH_SHOP_ITEM_ID = 7185699897759061141L
        const val DETACH = 2528403217084400809L

        // LobbyLayoutNotifyModel (server to client) and LobbyLayoutModel (client to server)
        const val BEGIN_LAYOUT_SWITCH = 7772769798498565531L
        const val END_LAYOUT_SWITCH = 9114987333090113769L
        const val SHOW_GARAGE = 3802702922732544674L
        const val SHOW_MATCHMAKING = 7882764828972695915L
        const val SHOW_BATTLE_SELECT = 4837515384098060529L
        const val EXIT_FROM_BATTLE = 5959324075159807966L

        // UserPropertiesModel
        const val CHANGE_CRYSTAL = 276076212290602640L
        const val UPDATE_SCORE = 3977381235093458189L

        // ProductPurchaseModel
        const val BUY_FOR_CRYSTAL = 7718056566748184322L
        const val BUY_FOR_COIN = 5980543527485052265L
        const val GOODS_PURCHASED = 3709470436188826328L
        const val NOT_ENOUGH_CASH = 2421972948929745979L
        const val PURCHASE_FAILED = 511376542659915527L

        // SettingsModel
        const val SHOW_SETTINGS = 3279690199657104873L
        const val SET_RECEIVE_PERSONAL_MESSAGES = 7698979133362054614L
        const val OPEN_SETTINGS = 3551451542640774318L

        // UserNotifierModel and the notifiers of another user's name, rank and presence
        const val SUBSCRIBE_USER = 5429494051830592977L
        const val SET_UID = 1246109053620123806L
        const val SET_RANK = 5543735653822042458L
        const val SET_ONLINE = 7795510382230390111L

        // UserItemFavoriteModel
        const val ADD_TO_FAVORITE = 9197815964639947338L
        const val REMOVE_FROM_FAVORITE = 2777103555704468408L

        // MatchmakingQueueModel and MatchmakingNotifyModel
        const val REGISTER_IN_QUEUE = 1647333317239099808L
        const val UNREGISTER_FROM_QUEUE = 3332585178625250311L
        const val USER_REGISTRATION_SUCCESSFUL = 7327528217276507107L
        const val REGISTRATION_CANCELLED = 5550250572696857863L

        // FriendsLoaderModel, FriendsModel and the friends' lists
        const val SHOW_FRIENDS = 7229870808131465781L
        const val ON_USERS_LOADED = 4482129095669631774L
        const val ADD_FRIEND = 5615042058136128890L
        const val ADD_FRIEND_BY_UID = 6022194843011994849L
        const val ACCEPT_FRIEND = 2642693535200855439L
        const val REJECT_FRIEND = 2642693535689606182L
        const val REJECT_ALL_FRIENDS = 2220584863308463205L
        const val BREAK_IT_OFF = 4948433444982491020L
        const val FRIEND_REQUEST_SENT = 2934412551480614122L
        const val ALREADY_IN_ACCEPTED_FRIENDS = 1338663800868114384L
        const val ALREADY_IN_INCOMING_FRIENDS = 1498719636425541007L
        const val ACCEPT_SUCCESS = 2612223562574608892L
        const val ACCEPTED_ADDING = 6299129055881302643L
        const val ACCEPTED_REMOVED = 7641184063359995954L
        const val INCOMING_REMOVED = 6412387886607470668L

        // ChatModel
        const val SEND_CHAT_MESSAGE = 3122753540375943279L
        const val CHANGE_CHAT_CHANNEL = 6683616035809206555L
        const val SHOW_MESSAGES = 4202027557179282961L

        // MobileLootBoxModel
        const val OPEN_LOOT_BOX = 8639730549550121261L
        const val LOOT_BOX_OPEN_SUCCESSFUL = 3490467046324997051L
        const val LOOT_BOX_OPENING_FAILED = 3682914700094940204L
        const val LOOT_BOX_UPDATE_COUNT = 6007064502922370651L

        // GarageModel
        const val ITEM_MOUNTED = 1079642233486876258L
        const val ITEM_UNMOUNTED = 4518511464607698075L
        const val READY_TO_RELOAD = 2185839955975110192L
        const val INIT_DEPOT = 3996477900528000389L
        const val INIT_MARKET = 5236393599344825589L
        const val INIT_MOUNTED = 3692495084100053385L
        const val SELECT_FIRST_ITEM_IN_DEPOT = 1936068342294351641L
        const val UPDATE_MOUNTED_ITEMS = 5304675338465343952L
        const val UPDATE_DEPOT_ITEM = 8615808087035604385L
    }
}
