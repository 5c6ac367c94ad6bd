/*
 * Stores the camera pose for a spawn and delivers it to the camera. On PrepareToSpawnMessage for a
 * possessed entity, it places the follow camera behind the turret mount at the spawn point and
 * copies that camera's position and rotation. On the first spawn, this component becomes the view
 * target and serves the pose through getCameraParams. On later spawns, the FlyCamera entity is
 * asked to fly to the pose instead. GetSpawnPosition and SetSpawnPosition read and overwrite the
 * stored pose.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.camera.flycamera.ActivateFlyCamera
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import kotlin.math.cos
import kotlin.math.sin

class SpawnCameraController : EntityComponent(), ViewTarget {

    private lateinit var followCameraController: FollowCameraController
    private lateinit var hull: HullComponent

    private var respawnDurationMs = 0
    private var spawnCounter = 0

    private val position = Vector3()
    private val rotation = Vector3()
    private val turretMountPoint = Vector3()

    override fun initComponent() {
        followCameraController = entity.getComponent(FollowCameraController::class)
        hull = entity.getComponent(HullComponent::class)
        // The fly time is 500 ms shorter than the respawn time; for example, a 3000 ms respawn
        // gives a 2500 ms flight.
        respawnDurationMs = world.getBaseGameMode().respawnDurationMs - 500
        entity.on(PrepareToSpawnMessage::class, 0, false) { prepareToSpawn(it) }
        entity.on(GetSpawnPosition::class, 0, false) { msg ->
            msg.position.init(position)
            msg.rotation.init(rotation)
        }
        entity.on(SetSpawnPosition::class, 0, false) { msg ->
            position.init(msg.position)
            rotation.init(msg.rotation)
        }
    }

    /**
     * Passing false starts the counter at 1, so the first spawn already counts as the second and
     * uses the fly camera.
     */
    fun init(firstLoad: Boolean = true) {
        if (!firstLoad) {
            this.spawnCounter = 1
        }
    }

    private fun prepareToSpawn(m: PrepareToSpawnMessage) {
        spawnCounter++
        if (entity.isPossessed) {
            calculateWorldTurretMountPoint(m.spawnPosition, m.spawnDirection)
            followCameraController.reset(turretMountPoint, m.spawnDirection)
            followCameraController.getCameraPosition(position)
            followCameraController.getCameraRotation(rotation)
            if (spawnCounter == 1) {
                world.cameraManager.setViewTarget(this)
            } else {
                world.findEntityByTag("FlyCamera")?.send(ActivateFlyCamera(position, rotation, respawnDurationMs))
            }
        }
    }

    /**
     * Rotates the hull's mount y offset about z by the spawn direction, and lifts the point by the
     * mount's z plus 50. At direction 0 only y grows by mount.y; at π/2, x drops by mount.y. The
     * mount's x offset is not used.
     */
    private fun calculateWorldTurretMountPoint(spawnPosition: Vector3, spawnDirection: Float) {
        turretMountPoint.init(spawnPosition)
        val hullTurretMountPoint = hull.turretMountPoint
        turretMountPoint.x -= hullTurretMountPoint.y * sin(spawnDirection.toDouble()).toFloat()
        turretMountPoint.y += hullTurretMountPoint.y * cos(spawnDirection.toDouble()).toFloat()
        turretMountPoint.z += hullTurretMountPoint.z + 50
    }

    override fun getCameraParams(params: CameraParams) {
        params.setFrom(position, rotation)
    }
}
