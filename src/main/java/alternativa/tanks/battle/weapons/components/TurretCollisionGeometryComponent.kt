/*
 * Builds one collision box for each entry in the turret descriptor's collision geometry, attaches
 * it to the tank's physics body, and moves the boxes to follow the turret after each physics step.
 * initComponent looks up sibling components, creates the boxes, then subscribes to tank-state and
 * battle add/remove messages. While in battle the world calls runAfterPhysicsUpdate, which places
 * each box from the hull's turret mount point and the weapon mount's turret direction.
 * turretShapes is public so that other components, such as the visualiser, can read the live
 * boxes.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Matrix4
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

class TurretCollisionGeometryComponent : EntityComponent(), PostPhysicsController {

    private lateinit var tankBody: TankBody
    private lateinit var hull: HullComponent
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var weaponMount: WeaponMount
    lateinit var turretShapes: Array<CollisionBox>

    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        hull = entity.getComponent(HullComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        // The boxes are created before any handler is registered, so the state handler always has
        // a filled turretShapes array to walk.
        createCollisionBoxes()
        entity.on(ClientTankStateMessage::class) {
            // turret shapes collide only while the tank is active
            val group = if (it.state == ClientTankState.ACTIVE) 8 else 0
            for (shape in turretShapes) {
                shape.collisionGroup = group
            }
        }
        entity.on(AddToBattleMessage::class) {
            // Post-physics updates run only between AddToBattleMessage and
            // RemoveFromBattleMessage, so the boxes are not repositioned outside a battle.
            world.addPostPhysicsController(this, 1)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removePostPhysicsController(this)
        }
    }

    private fun createCollisionBoxes() {
        val collisionGeometry = turretDescriptor.descriptor.collisionGeometry
        // The array index matches the geometry index, and updateTurretPhysics relies on that to
        // pair each box with its own transform.
        turretShapes = Array(collisionGeometry.size) {
            // Each box starts in collision group 0, the same group the state handler gives
            // non-active tanks, until an ACTIVE state message arrives.
            CollisionBox(collisionGeometry[it].halfSize, 0, PhysicsMaterial.DEFAULT_MATERIAL).also {
                tankBody.body.addCollisionShape(it, Matrix4())
            }
        }
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        updateTurretPhysics()
    }

    private fun updateTurretPhysics() {
        val mountPointLocal = hull.turretMountPoint
        turretShapes.forEachIndexed { index, shape ->
            shape.localTransform.init(mountPointLocal.x, mountPointLocal.y, mountPointLocal.z, 0f, 0f, weaponMount.turretDirection)
            // Combines each entry's own offset with the mount placement, so a box keeps its
            // position relative to the turret as the turret rotates.
            shape.localTransform.prepend(turretDescriptor.descriptor.collisionGeometry[index].transform)
        }
    }
}
