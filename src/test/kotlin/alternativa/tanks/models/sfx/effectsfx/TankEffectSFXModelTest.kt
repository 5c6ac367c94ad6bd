/*
 * Drives a TankEffectSFXModel through a started SpacePeer and checks that the tank it configures
 * starts an effect only for its own tag. The test replaces the peer's resource registry with one
 * whose files all come from a single in-memory provider, and loads two textures into it. It then
 * loads a user object whose model data names those textures and a tag, and collects that user's
 * tank config. Next it builds a tank entity with that config and sends it two activation messages.
 * It reads the world's private effects set by reflection to see what each message started.
 */
package alternativa.tanks.models.sfx.effectsfx

import alternativa.client.type.event
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Box
import alternativa.math.Vector3
import alternativa.protocol.IProtocol
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.DataProviderFactorySelector
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.impl.ResourceRegistryImpl
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.TextureResource
import alternativa.resources.types.TextureResourceOptions
import alternativa.tanks.World
import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorStreamEffect
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinMaterials
import alternativa.tanks.battle.objects.tank.tankskin.TankSkin
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.hostWorld
import alternativa.tanks.models.EntityConfigCollectorImpl
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import com.carrotsearch.hppc.ByteArrayList
import com.obraro.mobile.dropLeftoverServices
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osgi.TanksBattlefieldModelsBaseKtActivator
import tanks.client.lobby.models.SpacePeer
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.reflect.KClass

/**
 * The tank effects' model on a user object loaded in a space with its constructor data as the
 * server sends it: the tank built for that user, as TankModel gathers its config, plays an effect's
 * flash when the effect is activated on it.
 */
@RunWith(RobolectricTestRunner::class)
class TankEffectSFXModelTest {
    /**
     * Built for each test instance. It is closed in stop together with the peer.
     */
    private val world = hostWorld().also { it.createEntity { createComponent<GameModeDM>() } }
    private val peer = SpacePeer()
    /** The registry holds resources weakly: the test keeps its textures. */
    private val textures = ArrayList<Resource>()

    /**
     * Closes the world, then stops the peer, then runs dropLeftoverServices last.
     */
    @After
    fun stop() {
        world.close()
        peer.stop()
        dropLeftoverServices()
    }

    /** Textures whose KTX file holds only its 64-byte header. */
    private val ktxHeaders = object : ResourceDataProviderFactory, ResourceDataProvider {
        // Claims every resource, so the selector hands all of them to this object, which also
        // serves as its own data provider.
        override fun provides(resourceInfo: ResourceInfo) = true
        override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider = this
        // Each resource has one file, named for the ETC2 variant that getOptions reports below.
        override fun getFileNames(): List<String> = listOf("image.jpg-etc2.ktx")
        // Every read returns the same 64 bytes, whatever fileName is asked for.
        override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T =
            resourceDataFactory(FileData(ByteArrayList.from(*ByteArray(64))))
        // Whatever options class is asked for, a TextureResourceOptions for ETC2 is returned.
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> getOptions(key: KClass<T>): T? = TextureResourceOptions(TextureCompressionType.ETC2) as T
    }

    @Test
    fun anActivatedEffectPlaysItsFlashOnTheTank() {
        // The peer is started first, because its OSGi instance supplies the IProtocol that the new
        // registry is built on.
        peer.start()
        // The texture type, registered as ResourcesAndroidActivator registers it.
        peer.osgi.unregisterService(ResourceRegistry::class)
        val resources = ResourceRegistryImpl(peer.osgi.getService(IProtocol::class), DataProviderFactorySelector(ktxHeaders))
        peer.osgi.registerService(ResourceRegistry::class, resources)
        resources.registerResourceType(ResourceType.TEXTURE, TextureResource::class, ::TextureResource)
        // runBlocking waits for each load() to finish, so both textures are loaded before the
        // model's object is read.
        for (id in listOf(BEAM, STAR)) {
            textures += resources.createResource(ResourceInfo(ResourceType.TEXTURE, id, 1L)).also { runBlocking { it.load() } }
        }
        // The activator starts once the swapped registry and the textures are in place.
        TanksBattlefieldModelsBaseKtActivator().start()
        val model = TankEffectSFXModel()
        // The model is registered under its id, which loadClass and the object's data below both
        // refer to.
        peer.modelRegistry.add(model)
        peer.openSpace()
        peer.loadClass(model.id)
        // The object carries one model's data: the model id, then an int 1, the BEAM id,
        // EFFECT_TAG as an int and the STAR id, in that order.
        peer.loadObject(USER_ID, modelsWithData = 1) {
            writeLong(model.id)
            writeInt(1); writeLong(BEAM); writeInt(EFFECT_TAG); writeLong(STAR)
        }
        // Once USER_ID's object is loaded, its TankConfigProvider event fills a new collector. The
        // resulting config is applied to the tank entity below.
        val config = peer.onLoadedObject(USER_ID) { user ->
            EntityConfigCollectorImpl().also { user.event<TankConfigProvider>().collectTankConfig(it, false) }.config
        }

        // One 4x4 ARGB bitmap material serves as both arguments of AllHullMaterials.
        val material = SingleTextureMaterial(BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }))
        // A skin with a 100x100x50 box as its hull, no built-in gun and no spinners.
        val skin = object : TankSkin {
            override val hull = Box(100f, 100f, 50f)
            override val inbuiltGun = null
            override val spinners = emptyList<Mesh>()
        }
        // The entity gets its TankComponent for USER_ID and its hull skin first; config(this) then
        // adds whatever the collected config holds.
        val tank = world.createEntity {
            createComponent<TankComponent> { init(USER_ID) }
            createComponent<HullSkinComponent> {
                init(skin, Vector3(), AllHullMaterials(HullSkinMaterials(material), HullSkinMaterials(material)), emptyList())
            }
            config(this)
        }

        // A tag one above EFFECT_TAG: no effect is expected, since the object's data names only
        // EFFECT_TAG.
        tank.send(TankEffectWithSFXActivatedMessage(EFFECT_TAG + 1))
        assertEquals(0, effects().size)
        // The tag from the object's data adds exactly one effect, which must be a
        // DictatorStreamEffect.
        tank.send(TankEffectWithSFXActivatedMessage(EFFECT_TAG))
        assertEquals(1, effects().size)
        assertTrue(effects().single() is DictatorStreamEffect)
    }

    /**
     * Reads World's private effects field by reflection; the test depends on that field keeping
     * this name and holding a Set.
     */
    @Suppress("UNCHECKED_CAST")
    private fun effects() = World::class.java.getDeclaredField("effects").apply { isAccessible = true }
        .get(world) as Set<GraphicEffect>

    /**
     * USER_ID, BEAM and STAR are the ids written into the object's data and the texture resources;
     * EFFECT_TAG is the tag activated on the tank.
     */
    private companion object {
        const val USER_ID = 4000L
        const val BEAM = 501L
        const val STAR = 502L
        const val EFFECT_TAG = 7
    }
}
