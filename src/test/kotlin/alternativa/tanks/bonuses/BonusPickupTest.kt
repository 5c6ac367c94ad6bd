package alternativa.tanks.bonuses

import alternativa.tanks.WorldFrames
import alternativa.tanks.hostWorld
import alternativa.engine3d.primitives.Box
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.SoundResource
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.TankBody
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tanks.material.paint.texture.SingleTextureMaterial
import java.io.IOException
import kotlin.reflect.KClass

/**
 * A bonus box lying on the ground in a running World: a tank driving into its trigger is reported
 * once for the server to decide; a refused pickup re-arms the box, a granted one takes it away.
 */
@RunWith(RobolectricTestRunner::class)
class BonusPickupTest {
    private val world = hostWorld()

    @After
    fun closeWorld() {
        world.close()
    }

    private fun material() = SingleTextureMaterial(BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }))

    /** A pickup sound whose file can't be had: it loads as the invalid sound, as the resource does. */
    private val pickupSound = SoundResource(ResourceInfo(ResourceType.SOUND, 1L, 1L), object : ResourceDataProvider {
        override fun getFileNames(): List<String> = emptyList()
        override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T =
            throw IOException("no file")
        override fun <T : Any> getOptions(key: KClass<T>): T? = null
    }, ResourceFileCache(RuntimeEnvironment.getApplication().filesDir)).also { runBlocking { it.load() } }

    private val box = BattleBonusData.MeshData(Box(150f, 150f, 150f), material())
    private val data = BattleBonusData(box, ParachuteMeshData(box, box, material()), pickupSound)

    private val frames = WorldFrames(world)

    @Test
    fun tankTouchingTheBoxIsReportedAndTheTakenBoxIsGone() {
        // Flat ground at z = 0.
        world.setCollisionGeometry(listOf(CollisionBox(Vector3(5000f, 5000f, 10f), 255).apply {
            transform.setPosition(0f, 0f, -10f)
            calculateAABB()
        }))
        val reports = ArrayList<Pair<Long, BattleEntity>>()
        val bonuses = world.createEntity { createComponent<BattleBonusesComponent>() }
        bonuses.on(BonusTankCollisionMessage::class) { reports.add(it.bonus.bonusId to it.tank) }

        val body = Body(1000f, Vector3(200f, 200f, 100f)).apply {
            addCollisionShape(CollisionBox(Vector3(100f, 100f, 50f), 0xB or 0x40))
        }
        val tank = world.createEntity {
            createComponent<TankBodyComponent> { tankBody = TankBody(body, Vector3(100f, 100f, 50f)) }
        }
        fun driveTo(x: Float) {
            body.state.position.init(x, 0f, 50f)
            body.calcDerivedData()
        }
        world.addTriggerAwareBody(body)

        // Dropped long enough ago to lie on the ground already.
        bonuses.send(SpawnBonusMessage(10L, 5L, data, Vector3(0f, 0f, 1000f), 60000, 100f))
        driveTo(1000f)
        frames.run(200)
        assertEquals(0, reports.size)

        driveTo(100f)
        frames.run(200)
        assertEquals(1, reports.size)
        assertEquals(5L, reports[0].first)
        assertSame(tank, reports[0].second)

        // The server refused the pickup and re-armed the box: the tank still on it is reported again.
        bonuses.send(EnableBonusTriggerMessage(5L))
        frames.run(200)
        assertEquals(2, reports.size)

        // The server granted it: the box is gone and can't be re-armed.
        bonuses.send(BonusTakenMessage(5L))
        bonuses.send(EnableBonusTriggerMessage(5L))
        frames.run(200)
        assertEquals(2, reports.size)
    }
}
