/*
 * Builds two artillery tank entities in one World, each with its own three-mesh turret hierarchy.
 * It checks that computing barrel parameters leaves each ArtilleryGunParams with the x translation
 * of its own jacket container. Both tanks share one turret descriptor, loaded lazily from an
 * in-memory 3DS resource whose provider serves a hand-built model and an empty images list.
 * Calling getBarrelParams on both guns before reading either matrix shows that the second call
 * does not overwrite the first gun's result.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResourceOptions
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.hostWorld
import alternativa.tanks.physics.TankBody
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import com.carrotsearch.hppc.ByteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tanks.material.paint.texture.SingleTextureMaterial
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.reflect.KClass
import kotlin.reflect.cast

/**
 * Artillery guns of two tanks in a World, each with its turret skin and a turret model loaded from
 * 3DS data: each gun's matrix holds its own jacket's transform.
 */
@RunWith(RobolectricTestRunner::class)
class ArtilleryGunParamsTest {
    private val world = hostWorld()

    @After
    fun closeWorld() {
        world.close()
    }

    private fun texture() = BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) })

    /** A turret model with a flag mount and one muzzle, as its resource loads it. */
    private val turret: TurretDescriptor by lazy {
        // Names are stored zero-terminated, so "fmnt" becomes 5 bytes and "muzzle1" becomes 8.
        val names = listOf("fmnt", "muzzle1").map { it.toByteArray() + 0 }
        // Each named object chunk is a 6-byte header (2-byte id, 4-byte length) plus its name, so
        // objectsSize is 11 + 14 = 25.
        val objectsSize = names.sumOf { 6 + it.size }
        // Two 6-byte headers wrap the objects, so the buffer is 12 + 25 = 37 bytes, little-endian
        // as the 3DS format stores its numbers.
        val model = ByteBuffer.allocate(12 + objectsSize).order(ByteOrder.LITTLE_ENDIAN).apply {
            // Each length counts its own header: the outer chunk is 37 bytes, the one inside it
            // 31, and each object chunk 6 plus its name.
            putShort(0x4D4D).putInt(12 + objectsSize).putShort(0x3D3D).putInt(6 + objectsSize)
            names.forEach { putShort(0x4000).putInt(6 + it.size).put(it) }
        }.array()
        // The resource reads its files by name from this map; getValue throws for any other name.
        val files = mapOf("images.xml" to "<images/>".toByteArray(), "object.3ds" to model)
        val resource = Tanks3DSResource(ResourceInfo(Tanks3DSResource.TYPE, 1, 1), object : ResourceDataProvider {
            override fun getFileNames() = files.keys.toList()
            override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T) =
                resourceDataFactory(FileData(ByteArrayList.from(*files.getValue(fileName))))
            // Every options lookup is answered with ETC2 texture options, cast to the requested
            // class.
            override fun <T : Any> getOptions(key: KClass<T>): T? = key.cast(TextureResourceOptions(TextureCompressionType.ETC2))
        })
        // load is a suspend function, and runBlocking finishes it before the descriptor is built
        // on the resource.
        runBlocking { resource.load() }
        TurretDescriptor(texture(), texture(), resource)
    }

    /** An artillery tank whose turret jacket stands [jacketX] along x. */
    private fun artilleryGun(jacketX: Float): ArtilleryGunParams {
        // The meshes are empty; only their places in the hierarchy matter here.
        val meshes = List(3) { Mesh(GeometryBuilder().build()) }
        // The jacket's x is the only transform set, so it is the value expected in the gun's
        // matrix.
        val jacket = Object3DContainer().apply { x = jacketX; addChild(meshes[1]) }
        // This root is not kept; it only puts the jacket between meshes 0 and 2 under one parent.
        Object3DContainer().apply { addChild(meshes[0]); addChild(jacket); addChild(meshes[2]) }
        val material = SingleTextureMaterial(texture())
        return world.createEntity {
            createComponent<TankBodyComponent> {
                tankBody = TankBody(Body(1f, Vector3(1f, 1f, 1f)), Vector3()).apply {
                    tankCollisionBox = CollisionBox(Vector3(1f, 1f, 1f), 0)
                }
            }
            createComponent<TankPhysicsComponent>()
            createComponent<HullComponent>()
            createComponent<TurretDescriptorComponent> { init(turret) }
            createComponent<CommonTurretSkinComponent> { init(meshes, AllTurretMaterials(material, material)) }
            createComponent<ArtillerySkinComponent>()
            // The trailing getComponent picks ArtilleryGunParams by the function's declared return
            // type.
            createComponent<ArtilleryGunParams>()
        }.getComponent()
    }

    @Test
    fun eachGunKeepsItsOwnJacketTransform() {
        val first = artilleryGun(100f)
        val second = artilleryGun(-300f)

        // Both guns compute their barrel parameters before either matrix is read, so a matrix
        // shared between them would show -300 for the first gun.
        first.getBarrelParams(0)
        second.getBarrelParams(0)

        // m03 holds the x translation, and the tolerance of 0 asks for the jacket's x exactly.
        assertEquals(100f, first.interpolatedMatrix.m03, 0f)
        assertEquals(-300f, second.interpolatedMatrix.m03, 0f)
    }
}
