/*
 * Checks, one lobby area at a time, how the models carry data between a simulated server space and
 * the redux store. Each test adds its models to the peer's model registry and declares a class of
 * their ids with loadClass. It then loads an object whose constructor data is written by hand in
 * wire order, and sends server commands or dispatches store actions. Commands the client sends
 * back are read with receive and taken apart as object id, method id and arguments. Results in the
 * store are awaited by running the main looper.
 */
package tanks.client.lobby.models

import alternativa.protocol.IProtocol
import alternativa.resources.loader.DataProviderFactorySelector
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.impl.ResourceRegistryImpl
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource
import java.io.DataOutputStream
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osgi.TanksBattleSelectModelsBaseKtActivator
import osgi.TanksChatModelsBaseKtActivator
import osgi.TanksEntranceModelsBaseKtActivator
import osgi.TanksGarageModelsBaseKtActivator
import osgi.TanksPanelModelsBaseKtActivator
import osgi.TanksUsersModelsBaseKtActivator
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.lobby.models.chat.ChatModel
import tanks.client.lobby.models.container.mobilelootbox.MobileLootBoxDeliveryModel
import tanks.client.lobby.models.container.mobilelootbox.VideoAdsMobileLootBoxModel
import tanks.client.lobby.models.entrance.LoginByHashModel
import tanks.client.lobby.models.lobby.ReferralsModel
import tanks.client.lobby.models.lobby.SettingsModel
import tanks.client.lobby.models.lobby.friends.FriendsAcceptedModel
import tanks.client.lobby.models.lobby.quest.MainQuestModel
import tanks.client.lobby.models.matchmaking.MatchmakingLayoutModel
import tanks.client.lobby.models.matchmaking.MatchmakingNotifyModel
import tanks.client.lobby.models.videoads.itemupgrade.VideoAdsItemUpgradeModel
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.friends.InvitedUsersAction
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.partners.SetSocialNetworkId
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.settings.OpenSettings

/**
 * One lobby model per area, registered as LobbyModelsActivator registers it, with the codecs and
 * method ids of the generated activators: an object of it loads into a space with its constructor
 * data as the server sends it, the server calls it, and the store ends as the area's screen needs.
 */
@RunWith(RobolectricTestRunner::class)
class LobbyAreaModelsTest {

    /**
     * The peer holds the process-wide OSGi registry, the socket server and the spaces thread, and
     * the store below registers its services into that same registry.
     */
    private val peer = SpacePeer()
    private val lobby = LobbyStore(peer)

    @Before
    fun start() {
        // The peer starts first: the store's start registers into the registry and runs against
        // services the peer has put there.
        peer.start()
        lobby.start()
        // The image types, whose codecs the layouts and quests read, registered as
        // ResourcesAndroidActivator registers them; no resource loads here, so no data provider.
        peer.osgi.unregisterService(ResourceRegistry::class)
        // A fresh registry on the protocol the peer's start registered, put in place of the
        // existing one so the image types can be added to it.
        val resources = ResourceRegistryImpl(peer.osgi.getService(IProtocol::class), DataProviderFactorySelector())
        peer.osgi.registerService(ResourceRegistry::class, resources)
        resources.registerResourceType(ResourceType.IMAGE, ImageResource::class, ::ImageResource)
        resources.registerResourceType(ResourceType.SCALABLE_IMAGE, ScalableImageResource::class, ::ScalableImageResource)
        // The generated activators register the codecs and method ids of each area's models; they
        // run after the protocol and resource registry exist and before openSpace, so every later
        // loadObject finds its codecs.
        TanksEntranceModelsBaseKtActivator().start()
        TanksGarageModelsBaseKtActivator().start()
        TanksBattleSelectModelsBaseKtActivator().start()
        TanksUsersModelsBaseKtActivator().start()
        TanksChatModelsBaseKtActivator().start()
        TanksPanelModelsBaseKtActivator().start()
        peer.openSpace()
    }

    @After
    fun stop() {
        // The replaced registry is dropped along with the store's services, so the next test's
        // start builds both again.
        peer.osgi.unregisterService(ResourceRegistry::class)
        lobby.stop()
        peer.stop()
    }

    @Test
    fun entranceSendsTheSavedHashAndAFailedHashLoginForgetsItAndShowsTheEntrance() {
        peer.modelRegistry.add(LoginByHashModel(lobby.gateway))
        peer.loadClass(LOGIN_BY_HASH)
        peer.loadObject(2100)
        // Waits until the client has loaded 2100, so the login dispatched next finds the model's
        // object to send through.
        peer.onLoadedObject(2100) {}

        lobby.store.dispatch(LoginByPasswordAction.LoginViaHash("hash-1"))
        // The command comes back as object id, then method id, then the hash as a byte length and
        // its bytes, which string reads.
        val login = peer.receive()
        assertEquals(2100L, login.getLong())
        assertEquals(LOGIN_BY_HASH_CALL, login.getLong())
        assertEquals("hash-1", login.string())

        // The server first has the client remember a new hash, then reports that the hash login
        // failed; the failure must forget the hash and move the screen to choosing a login method.
        peer.send { writeLong(2100); writeLong(REMEMBER_ACCOUNT); writeString("hash-2") }
        lobby.await { EntranceHashStorage.entranceHash == "hash-2" }
        peer.send { writeLong(2100); writeLong(LOGIN_BY_HASH_FAILED) }
        lobby.await { it.screen.current == NavigationRoot.Entrance.ChooseMethod }
        // Read on the spaces thread, where the models run, after the store has already changed
        // screen.
        assertFalse(peer.onLoadedObject(2100) { EntranceHashStorage.hasEntranceHash() })
    }

    @Test
    fun aSecondAccountsSocialNetworkIdIsSavedBesideTheFirst() {
        lobby.store.dispatch(SetSocialNetworkId("alice", "1"))
        lobby.store.dispatch(SetSocialNetworkId("bob", "2"))
        // Associations are kept as name=id pairs joined by commas, in the order they were set, so
        // bob's id is added without replacing alice's.
        assertEquals("alice=1,bob=2", EntranceHashStorage.socialNetworkAssociations)
    }

    @Test
    fun garageUpgradeAdsCooldownStartsFromTheConstructorAndRestartsWhenTheServerSaysEnough() {
        peer.modelRegistry.add(VideoAdsItemUpgradeModel(lobby.gateway))
        peer.loadClass(VIDEO_ADS_ITEM_UPGRADE)
        // Taken before loading, so the end time the model computes from its own clock falls
        // between this and now, each plus the 600 s cooldown, that is 600 000 ms.
        val loadedAt = System.currentTimeMillis()
        peer.loadObject(2200, modelsWithData = 1) { writeLong(VIDEO_ADS_ITEM_UPGRADE); writeInt(600); writeInt(15) }

        lobby.await { it.garage.timeToReduceUpdateInMin == 15 }
        val firstEnd = lobby.store.state.garage.cooldownReduceEndTime
        assertTrue(firstEnd in loadedAt + 600_000..System.currentTimeMillis() + 600_000)

        // The server's 3600 s restarts the cooldown: its end must move to at least an hour, 3 600
        // 000 ms, past the load.
        peer.send { writeLong(2200); writeLong(MAX_ADS_SHOWED); writeInt(3600) }
        lobby.await { it.garage.cooldownReduceEndTime >= loadedAt + 3_600_000 }
    }

    @Test
    fun battlesTakeTheModesFromTheLayoutAndARegistrationOpensTheLobbyWhileTheBattleLoads() {
        peer.modelRegistry.add(MatchmakingLayoutModel())
        peer.modelRegistry.add(MatchmakingNotifyModel(lobby.gateway))
        peer.loadClass(MATCHMAKING_LAYOUT, MATCHMAKING_NOTIFY)
        // Null: holiday description, icon and title, war info.
        peer.loadObject(2300, 1, true, true, true, true) {
            writeLong(MATCHMAKING_LAYOUT)
            // A list of one disabled mode, written as a count and then the ordinal of CTF_ONLY.
            writeInt(1); writeInt(MatchmakingMode.CTF_ONLY.ordinal)
            writeByte(0)
            // A list of one mode and rank pair, TEAM_MODE at rank 5, which matchmakingModeRanks
            // must keep.
            writeInt(1); writeInt(MatchmakingMode.TEAM_MODE.ordinal); writeInt(5)
            writeInt(3)
        }

        lobby.await { it.matchmaking.disabledModes == setOf(MatchmakingMode.CTF_ONLY) }
        val matchmaking = lobby.store.state.matchmaking
        assertEquals(listOf(MatchmakingMode.TEAM_MODE to 5), matchmaking.matchmakingModeRanks.map { it.matchmakingMode to it.rank })
        assertEquals("Holiday", matchmaking.holidayTitle)

        // The registration command carries an int and a mode's ordinal; the store must mark
        // matchmaking with a battle loading and return to Home.
        peer.send { writeLong(2300); writeLong(USER_REGISTRATION_SUCCESSFUL); writeInt(40); writeInt(MatchmakingMode.TEAM_MODE.ordinal) }
        lobby.await { it.matchmaking.matchmakingAndLoadingBattleInProgress }
        lobby.await { it.screen.current == NavigationRoot.Lobby.Home }
    }

    @Test
    fun friendsListStartsFromTheConstructorAndFollowsAddsAndRemovals() {
        peer.modelRegistry.add(FriendsAcceptedModel(lobby.gateway))
        peer.loadClass(FRIENDS_ACCEPTED)
        // The constructor data is the model id, a count of 2, then the friend ids 11 and 12.
        peer.loadObject(2400, modelsWithData = 1) { writeLong(FRIENDS_ACCEPTED); writeInt(2); writeLong(11); writeLong(12) }
        lobby.await { it.friends.accepted == setOf(11L, 12L) }

        peer.send { writeLong(2400); writeLong(FRIEND_REMOVED); writeLong(11) }
        // Both commands travel in order on one socket: removing 11 and then adding 13 leaves {12,
        // 13}.
        peer.send { writeLong(2400); writeLong(FRIEND_ADDED); writeLong(13) }
        lobby.await { it.friends.accepted == setOf(12L, 13L) }
    }

    @Test
    fun invitedUsersOfAReloadedReferralsObjectAreAskedThroughTheNewObject() {
        peer.modelRegistry.add(ReferralsModel())
        peer.loadClass(REFERRALS)
        peer.loadObject(2410, modelsWithData = 1) { writeLong(REFERRALS); writeString("link") }
        // The first object is destroyed on the spaces thread once it has loaded, and a second
        // object of the same class takes its place.
        peer.onLoadedObject(2410) { it.space.destroyObject(2410) }
        peer.loadObject(2411, modelsWithData = 1) { writeLong(REFERRALS); writeString("link") }
        peer.onLoadedObject(2411) {}

        lobby.store.dispatch(InvitedUsersAction.Load)
        val load = peer.receive()
        // The request must go to 2411: the action goes through the object loaded last, not through
        // the destroyed one.
        assertEquals(2411L, load.getLong())
        assertEquals(UPDATE_REFERRALS_DATA, load.getLong())
    }

    @Test
    fun chatKeepsItsConfigurationAndPutsTheFirstMessagesInTheFirstChannelWithANotification() {
        peer.modelRegistry.add(ChatModel())
        peer.loadClass(CHAT)
        peer.loadObject(2500, modelsWithData = 1) {
            writeLong(CHAT)
            writeByte(0); writeByte(0); writeInt(50)
            writeInt(2); writeString("ru"); writeString("en")
            writeByte(1); writeInt(0); writeInt(0); writeInt(0); writeInt(0)
            writeByte(1); writeString("tester"); writeByte(0); writeByte(0)
        }
        // Awaiting the self name, written near the end of the constructor data, shows that the
        // configuration reached the store.
        lobby.await { it.chat.config?.selfName == "tester" }

        // Null: channel, links, source and target users.
        peer.send(true, true, true, true) {
            writeLong(2500); writeLong(SHOW_MESSAGES)
            writeInt(1)
            writeInt(0); writeInt(0); writeInt(0); writeString("hello"); writeInt(0)
        }
        // The message is sent with its channel null and lands under ru, the first channel of the
        // configured list.
        lobby.await { it.chat.messagesByChannel["ru"]?.map { message -> message.text } == listOf("hello") }
        assertTrue(lobby.store.state.chat.hasNotification)
    }

    @Test
    fun questsAskedForLoadAndTheLoadedListClearsTheNotification() {
        peer.modelRegistry.add(MainQuestModel(lobby.gateway))
        peer.loadClass(MAIN_QUEST_USER)
        // A single byte 1 sets the quests' hasChanges flag in the store.
        peer.loadObject(2600, modelsWithData = 1) { writeLong(MAIN_QUEST_USER); writeByte(1) }
        lobby.await { it.mainQuest.hasChanges }

        lobby.store.dispatch(MainQuestsAction.LoadQuests)
        val load = peer.receive()
        assertEquals(2600L, load.getLong())
        assertEquals(LOAD_QUESTS, load.getLong())

        // An empty list, with a count of 0, is enough to mark the quests loaded and clear
        // hasChanges.
        peer.send { writeLong(2600); writeLong(QUESTS); writeInt(0) }
        lobby.await { it.mainQuest.isLoaded && !it.mainQuest.hasChanges }
    }

    @Test
    fun lootBoxesTakeTheDeliveryPeriodAndAdsAndAShownAdIsReportedAndUsedUp() {
        peer.modelRegistry.add(VideoAdsMobileLootBoxModel(lobby.gateway))
        peer.modelRegistry.add(MobileLootBoxDeliveryModel(lobby.gateway))
        peer.loadClass(VIDEO_ADS_MOBILE_LOOT_BOX, MOBILE_LOOT_BOX_DELIVERY)
        // Two models carry data on one object, and each model's block opens with that model's id.
        peer.loadObject(2700, modelsWithData = 2) {
            writeLong(VIDEO_ADS_MOBILE_LOOT_BOX); writeByte(1)
            writeLong(MOBILE_LOOT_BOX_DELIVERY); writeInt(30); writeInt(120)
        }
        // The awaited 1800 seconds equals the delivery model's first int, 30, times 60.
        lobby.await { it.lootBoxes.adsAvailable && it.lootBoxes.periodOfGiveLootBoxInSec == 1800 }

        lobby.store.dispatch(ContainerActions.ShowedAdsForMobileContainers)
        val showed = peer.receive()
        assertEquals(2700L, showed.getLong())
        assertEquals(ADS_SHOWED, showed.getLong())
        lobby.await { !it.lootBoxes.adsAvailable }
    }

    @Test
    fun aNewLootBoxTypeSeenOnceStaysSeenBesideAnotherNewType() {
        lobby.store.dispatch(ContainerActions.LoadLootBoxes(mapOf(
            1L to LootBox(1, ContainerTypeEnum.EVENT_BOX, 0, 1, false, emptyList(), "Event box", null),
            2L to LootBox(2, ContainerTypeEnum.TANKCOIN_BOX, 1, 1, false, emptyList(), "Coin box", null))))
        lobby.store.dispatch(ContainerActions.NewLootBoxShowed(ContainerTypeEnum.EVENT_BOX))
        // Recomputing the new types after EVENT_BOX was shown leaves only TANKCOIN_BOX, so the
        // type already seen does not come back.
        lobby.store.dispatch(ContainerActions.UpdateNewLootBoxes)
        lobby.await { it.lootBoxes.newLootBoxes == setOf(ContainerTypeEnum.TANKCOIN_BOX) }
    }

    @Test
    fun settingsUploadOnLoadOpenOnRequestAndTakeTheServersMessageMode() {
        peer.modelRegistry.add(SettingsModel(lobby.gateway))
        peer.loadClass(SETTINGS)
        peer.loadObject(2800)
        // Nothing is dispatched first: loading the settings object alone makes the client upload
        // its settings, so that upload is the first command received.
        val upload = peer.receive()
        assertEquals(2800L, upload.getLong())
        assertEquals(UPLOAD_CLIENT_SETTINGS, upload.getLong())
        assertTrue(lobby.store.state.settings.gameSettings.receivePMsOnlyFromFriends)

        lobby.store.dispatch(OpenSettings)
        val open = peer.receive()
        assertEquals(2800L, open.getLong())
        assertEquals(SHOW_SETTINGS, open.getLong())

        // The server's command carries the message mode, and a mode of 0 must clear the
        // friends-only flag.
        peer.send { writeLong(2800); writeLong(OPEN_SETTINGS); writeInt(0) }
        lobby.await { !it.settings.gameSettings.receivePMsOnlyFromFriends }
    }

    /**
     * Writes a string in the form the client reads: a 4-byte count of bytes, then the UTF-8 bytes.
     */
    private fun DataOutputStream.writeString(text: String) {
        val bytes = text.toByteArray()
        writeInt(bytes.size)
        write(bytes)
    }

    /**
     * Reads the same form back: a 4-byte length, then that many bytes made into a string.
     */
    private fun ByteBuffer.string(): String = ByteArray(getInt()).also { get(it) }.let { String(it) }

    /**
     * Model and method ids as the generated activators register them; the client matches classes
     * and commands by these values, so each must equal its registered id.
     */
    private companion object {
        const val LOGIN_BY_HASH = 7138983621201379368L
        const val LOGIN_BY_HASH_FAILED = 8701688322991734706L
        const val REMEMBER_ACCOUNT = 7889047555786364093L
        const val LOGIN_BY_HASH_CALL = 7981625407112679465L
        const val VIDEO_ADS_ITEM_UPGRADE = 7009856650669330978L
        const val MAX_ADS_SHOWED = 5819676690656965535L
        const val MATCHMAKING_LAYOUT = 5932347630672640435L
        const val MATCHMAKING_NOTIFY = 7164185146287630122L
        const val USER_REGISTRATION_SUCCESSFUL = 7327528217276507107L
        const val FRIENDS_ACCEPTED = 7286757952195114814L
        const val FRIEND_ADDED = 6299129055881302643L
        const val FRIEND_REMOVED = 7641184063359995954L
        const val REFERRALS = 8143937490587961620L
        const val UPDATE_REFERRALS_DATA = 2231598023728710670L
        const val CHAT = 6071565290933648049L
        const val SHOW_MESSAGES = 4202027557179282961L
        const val MAIN_QUEST_USER = 7105110962241677955L
        const val QUESTS = 7431244011049509725L
        const val LOAD_QUESTS = 1240915720325711439L
        const val VIDEO_ADS_MOBILE_LOOT_BOX = 28549105613333921L
        const val ADS_SHOWED = 7748209094633432026L
        const val MOBILE_LOOT_BOX_DELIVERY = 766893533640681716L
        const val SETTINGS = 6137464772801974220L
        const val OPEN_SETTINGS = 3551451542640774318L
        const val UPLOAD_CLIENT_SETTINGS = 6896599104430193688L
        const val SHOW_SETTINGS = 3279690199657104873L
    }
}
