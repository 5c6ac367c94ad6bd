/*
 * Builds the tank's physics body from its descriptor's bounding box and mass, adding the
 * descriptor's static shapes and a tank collision box. init must run before initComponent, which
 * links the body back to the owning entity.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsUtils
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

class TankBodyComponent : EntityComponent() {
  val body: Body
    get() = tankBody.body

  lateinit var tankBody: TankBody

  fun init(tankDescriptor: TankDescriptor, mass: Float) {
    val aabb = tankDescriptor.aabb

    val scale = Vector3(aabb.sizeX, aabb.sizeY, aabb.sizeZ)
    // Halving gives half extents: a 4 x 2 x 1 box yields (2, 1, 0.5), used for the box inertia
    // and, through its length, the bounding sphere radius.
    scale.scale(0.5f)

    val body = Body(mass, aabb.size)
    PhysicsUtils.setBoxInvInertia(mass, scale, body.invInertia)

    tankBody = TankBody(body, scale)
    tankBody.tankCollisionBox = tankDescriptor.createTankCollisionBox()
    tankBody.boundSphereRadius = scale.length()

    val shapes = tankDescriptor.createStaticCollisionShapes()
    for (i in 0 until shapes.size) {
      val shape = shapes[i]
      body.addCollisionShape(shape, shape.localTransform)
      // Kept in tankBody as well as attached to the body.
      tankBody.staticShapes.add(shape)
    }

    body.addCollisionShape(tankBody.tankCollisionBox, tankBody.tankCollisionBox.localTransform)
  }

  override fun initComponent() {
    // Throws if init was not called first, since tankBody is lateinit.
    tankBody.body.tank = entity
  }
}
