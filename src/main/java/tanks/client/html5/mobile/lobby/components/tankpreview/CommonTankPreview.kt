/*
 * Renders a tank in a garage scene for a preview, with the camera circling the tank. Construction
 * places the tank and sets the camera height. setupGarage adds the cloned garage meshes once, and
 * the skybox once its texture is loaded. setTankParts swaps the hull, turret, painting and drone.
 * update moves the camera around the origin on a circle of radius distanceToTank, aims it above
 * the tank and requests a render. Changes to the camera, tank and container are made while holding
 * a lock on renderer.
 */
package tanks.client.html5.mobile.lobby.components.tankpreview

import alternativa.ServiceDelegate
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.SkyBox
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass

import projects.tanks.resources.tank3d.Tank3D
import projects.tanks.resources.tank3d.TankPainting

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.material.paint.texture.SingleTextureMaterial

class CommonTankPreview(
    graphicsQuality: GraphicsQuality,
    cameraHeight: Float = 600f,
    private var distanceToTank: Float = 800f,
    private val lookAtZOffset: Float = 150f
) {

    /**
     * Makes setupGarage act only on its first call; later calls with other resources are ignored.
     */
    private var isGarageInitialized: Boolean = false
    private val spaceHandler: PlatformHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "spaces")
    private val resourceService: ResourceLoaderService by ServiceDelegate<ResourceLoaderService>(ResourceLoaderService::class, null)
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null
    )

    val container: Object3DContainer = Object3DContainer()
    private val camera = Camera3D()
    private val tank = Tank3D()
    private val programsRegistry = ProgramsRegistry()

    /**
     * Draws container as seen by camera.
     */
    val renderer = GLSurfaceViewRenderer(
        Renderer(programsRegistry, graphicsQuality), container, camera
    )

    init {
        tank.setPosition(-5f, -30f, 120f)
        tank.setNoBatteriesBitmapProvider(EmbeddedResources.getBitmapProvider(R.drawable.no_batteries))
        container.addChild(tank)
        camera.z = cameraHeight
    }

    fun setupGarage(garageResource: Tanks3DSResource, skyBoxFront: TextureResource) {
        if (!isGarageInitialized) {
            isGarageInitialized = true

            createGarageObjects(garageResource)
            createSkyBox(skyBoxFront)

            // Special camera and tank placement for this particular garage resource
            if (garageResource.id == 500374050L) {
                // Because distanceToTank is a var, every later update orbits at radius 500 instead
                // of the constructor value.
                distanceToTank = 500f
                camera.fov = 1.4f
                camera.z = 430f
                tank.z = 5f
            }

        }
    }

    private fun createSkyBox(skyBoxFront: TextureResource) {
        // The skybox is built inside a task posted to the "spaces" handler. If the texture is not
        // loaded when the task runs, no skybox is added and nothing retries.
        spaceHandler.post(
            HandlerTask {
                if (resourceService.isResourceLoaded(skyBoxFront)) {
                    val materialResource = getSkyboxTextureResource(skyBoxFront)
                    val material = SingleTextureMaterial(materialResource)
                    // Only the front face gets a material.
                    val skyBox = SkyBox(50000f, front = material)
                    // Locked like the other scene changes, since the container is changed from the
                    // handler task.
                    synchronized(renderer) { container.addChild(skyBox) }
                }
            }
        )
    }

    private fun getSkyboxTextureResource(resource: TextureResource): GLTexture {
        return KtxTextureResource(resource.data.diffuse)
    }

    private fun createGarageObjects(resource: Tanks3DSResource) {
        val materials = mutableMapOf<GLTexture, Material>()
        // Index i is the object's position in resource.objects, which is what
        // getTextureResourceForObject expects. Objects with no texture are dropped, and meshes
        // that share a texture share one material through the map.
        resource.objects.map { it.clone() as Mesh }.mapIndexed { i, mesh ->
            val textureResource = resource.getTextureResourceForObject(i)
            if (textureResource != null) {
                val material = materials.getOrPut(textureResource) { SingleTextureMaterial(textureResource) }
                mesh.material = material
                mesh
            } else null
        }
            .filterNotNull()
            .forEach(container::addChild)
    }

    fun setTankParts(hull: Tanks3DSResource, turret: Tanks3DSResource, painting: TankPainting<*>, drone: Tanks3DSResource? = null) {
        // All four parts are swapped under the same lock that update takes, so update never sees a
        // partly replaced tank.
        synchronized(renderer) {
            tank.setHull(hull)
            tank.setTurret(turret)
            tank.setPainting(painting)
            tank.setDrone(drone)
        }
    }

    fun update(angle: Float) {
        synchronized(renderer) {
            // With angle 0 and the default distance 800, the camera sits at x 800, y 0. At angle
            // π/2 it sits at x 0, y 800.
            camera.x = distanceToTank * cos(angle).toFloat()
            camera.y = distanceToTank * sin(angle).toFloat()
            // With the default tank z of 120 and offset 150, the camera aims at height 270.
            camera.lookAt(tank.x, tank.y, tank.z + lookAtZOffset)
            // The battery flag is read from the redux store on every call.
            tank.update(gateway.store.state.garagePreview.hasBatteries)
        }
        // Requested after the lock is released.
        renderer.requestRender()
    }
}
