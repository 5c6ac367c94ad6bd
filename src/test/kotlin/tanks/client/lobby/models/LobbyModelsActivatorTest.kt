package tanks.client.lobby.models

import alternativa.client.AlternativaClientAndroidActivator
import alternativa.protocol.IProtocol
import alternativa.resources.loader.DataProviderFactorySelector
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.registry.impl.ResourceRegistryImpl
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.EffectsResource
import alternativa.resources.types.ImageResource
import alternativa.resources.types.LocalizedImageResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.ScalableImageResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import osgi.PlatformCommonsModelsBaseKtActivator
import osgi.PlatformResourceModelsBaseKtActivator
import osgi.PlatformSocialNetworkModelsBaseKtActivator
import osgi.PlatformSpacesModelsBaseKtActivator
import osgi.TanksAchievementsModelsBaseKtActivator
import osgi.TanksBattleSelectModelsBaseKtActivator
import osgi.TanksBattleServiceModelsBaseKtActivator
import osgi.TanksBattlefieldModelsBaseKtActivator
import osgi.TanksChatModelsBaseKtActivator
import osgi.TanksClansModelsBaseKtActivator
import osgi.TanksCommonsModelsBaseKtActivator
import osgi.TanksEntranceModelsBaseKtActivator
import osgi.TanksGarageModelsBaseKtActivator
import osgi.TanksPanelModelsBaseKtActivator
import osgi.TanksPartnersModelsBaseKtActivator
import osgi.TanksServicesModelsBaseKtActivator
import osgi.TanksUsersModelsBaseKtActivator
import projects.tanks.resources.osgi.TanksResourcesActivator
import tanks.client.html5.lobby.models.garage.modification.ModificationModel

/**
 * The lobby models as initBundles starts them: off the main thread, after the protocol, client,
 * resource types and generated activators, with the store running on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class LobbyModelsActivatorTest {

    private val peer = SpacePeer()
    private val lobby = LobbyStore(peer)

    @Before
    fun start() {
        peer.start()
        lobby.start()
        AlternativaClientAndroidActivator().start(peer.osgi)
        stopResources()
        // The resource types as ResourcesAndroidActivator registers them; nothing loads here, so no
        // data provider.
        val application = RuntimeEnvironment.getApplication()
        val cache = ResourceFileCache(application.filesDir)
        val resources = ResourceRegistryImpl(peer.osgi.getService(IProtocol::class), DataProviderFactorySelector())
        peer.osgi.registerService(ResourceRegistry::class, resources)
        peer.osgi.registerService(ResourceRegistryAndroid::class, resources)
        resources.registerResourceType(ResourceType.IMAGE, ImageResource::class, ::ImageResource)
        resources.registerResourceType(ResourceType.SCALABLE_IMAGE, ScalableImageResource::class, ::ScalableImageResource)
        resources.registerResourceType(ResourceType.TEXTURE, TextureResource::class, ::TextureResource)
        resources.registerResourceType(ResourceType.MULTIFRAME_TEXTURE, MultiframeTextureResource::class, ::MultiframeTextureResource)
        resources.registerResourceType(ResourceType.LOCALIZED_IMAGE, LocalizedImageResource::class) { info, data -> LocalizedImageResource("en", info, data) }
        resources.registerResourceType(ResourceType.SOUND, SoundResource::class) { info, data -> SoundResource(info, data, cache) }
        resources.registerResourceType(ResourceType.EFFECTS, EffectsResource::class) { info, data -> EffectsResource(info, data, cache) }
        PlatformSpacesModelsBaseKtActivator().start()
        PlatformSocialNetworkModelsBaseKtActivator().start()
        PlatformCommonsModelsBaseKtActivator().start()
        PlatformResourceModelsBaseKtActivator().start()
        TanksAchievementsModelsBaseKtActivator().start()
        TanksBattlefieldModelsBaseKtActivator().start()
        TanksBattleSelectModelsBaseKtActivator().start()
        TanksBattleServiceModelsBaseKtActivator().start()
        TanksChatModelsBaseKtActivator().start()
        TanksClansModelsBaseKtActivator().start()
        TanksCommonsModelsBaseKtActivator().start()
        TanksEntranceModelsBaseKtActivator().start()
        TanksGarageModelsBaseKtActivator().start()
        TanksPanelModelsBaseKtActivator().start()
        TanksPartnersModelsBaseKtActivator().start()
        TanksServicesModelsBaseKtActivator().start()
        TanksUsersModelsBaseKtActivator().start()
        TanksResourcesActivator().start(peer.osgi)
    }

    @After
    fun stop() {
        stopResources()
        lobby.stop()
        peer.stop()
    }

    private fun stopResources() {
        peer.osgi.unregisterService(ResourceRegistry::class)
        peer.osgi.unregisterService(ResourceRegistryAndroid::class)
    }

    @Test
    fun startWaitsForTheTutorialStateThenRegistersEachLobbyModelOnce() {
        var failure: Throwable? = null
        val start = Thread {
            failure = runCatching { LobbyModelsActivator(RuntimeEnvironment.getApplication()).start(peer.osgi) }.exceptionOrNull()
        }
        start.start()
        // The tutorial state loads through the store, on the main thread: start waits for it.
        start.join(200)
        assertTrue(start.isAlive)
        assertFalse(peer.modelRegistry.models.any { it is ModificationModel })
        val deadline = System.currentTimeMillis() + 10_000
        while (start.isAlive && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            start.join(20)
        }

        assertFalse(start.isAlive)
        assertNull(failure)
        val lobbyModels = peer.modelRegistry.models.filter { it::class.java.name.startsWith("tanks.client.") }
        assertTrue(lobbyModels.size > 200)
        assertEquals(emptyList<String>(), lobbyModels.groupBy { it::class.java.name }.filterValues { it.size > 1 }.keys.toList())
        assertTrue(peer.modelRegistry.getModel(ModificationModel::class) is ModificationModel)
    }
}
