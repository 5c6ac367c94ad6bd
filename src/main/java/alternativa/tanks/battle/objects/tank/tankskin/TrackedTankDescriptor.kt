/*
 * Builds a tracked tank's hull skin and its physics shapes from a 3DS resource. createSkin parses
 * the hull meshes, gets left and right track skins, gathers the wheels, the propellers and an
 * optional inbuilt gun, and parents them all to the hull mesh. The track skins come either from
 * separate track meshes or from the hull's "tracks" surface split by vertex x. The init block
 * derives skinOffset first, because the turret mount and ultimate points are offset by it. Both
 * collision methods size their boxes from bodyHalfSize and totalCollisionHeight.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.MeshBuilder
import alternativa.math.Vector3
import alternativa.math.equal
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.resources.tank3d.HullParser
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class TrackedTankDescriptor(details: GLTexture, lightmap: GLTexture, resource: Tanks3DSResource) :
    TankDescriptor(details, lightmap, resource) {
  /**
   * Filled in init with the negated aabb center, lowered by a further 15 units.
   */
  override val skinOffset = Vector3()
  override val turretMountPoint = Vector3()
  override val ultimateOriginPoint = Vector3()
  override fun createSkin(): TrackedTankSkin {
    val hullMeshes = HullParser.parse(resource)

    // hullMesh can be a rebuilt copy when the tracks are split, so children must go onto this
    // returned mesh and not onto hullMeshes[0].
    val (hullMesh, trackL, trackR) = createTrackSkins(hullMeshes)

    // The gun is optional and only the first match is used.
    val inbuiltGun = getObjectsByName(hullMeshes, INBUILT_GUN_REGEX).firstOrNull()
    val spinners = getObjectsByName(hullMeshes, PROPELLER_REGEX)
    val wheelsL = createWheelSkins(hullMeshes, "lwheel")
    val wheelsR = createWheelSkins(hullMeshes, "rwheel")

    inbuiltGun?.let { hullMesh.addChild(it) }
    // Surface-based track skins already live inside the hull mesh, so only mesh-based tracks need
    // to be added as children.
    if (trackL is TrackMeshSkin) {
      hullMesh.addChild(trackL.mesh)
    }
    if (trackR is TrackMeshSkin) {
      hullMesh.addChild(trackR.mesh)
    }
    wheelsL.forEach { hullMesh.addChild(it.mesh) }
    wheelsR.forEach { hullMesh.addChild(it.mesh) }
    spinners.forEach { hullMesh.addChild(it) }

    return TrackedTankSkin(hullMesh, inbuiltGun, spinners, trackL, trackR, wheelsL, wheelsR)
  }

  /**
   * meshes[0] must be the hull. With no separate track objects it must have a surface named
   * "tracks", or first throws NoSuchElementException.
   */
  private fun createTrackSkins(meshes: List<Mesh>): Triple<Mesh, TrackSkin, TrackSkin> {
    val hullMesh = meshes[0]
    if (resource.getObjectsByName(TRACKS_REGEX).isEmpty()) {
      // No separate track meshes: split the "tracks" surface into left and right by vertex x
      val meshBuilder = MeshBuilder(hullMesh)
      val tracksSurface = meshBuilder.geometryBuilder.surfaces().first { it.name == "tracks" }
      val leftSurface = meshBuilder.geometryBuilder.addSurface(TRACK_SURFACE_NAME_L)
      val rightSurface = meshBuilder.geometryBuilder.addSurface(TRACK_SURFACE_NAME_R)
      val v = Vector3()
      // Each face is placed by the x of its first vertex only, so a face crossing x = 0 goes
      // wholly to one side, and x exactly 0 counts as right.
      tracksSurface.forEachFace { a, b, c, attr ->
        meshBuilder.geometryBuilder.readXYZ(a.toInt(), v)
        if (v.x < 0) leftSurface.addFace(a, b, c, attr)
        else rightSurface.addFace(a, b, c, attr)
      }
      // Dropping the original group leaves the track faces only in the new left and right
      // surfaces.
      meshBuilder.geometryBuilder.removeFaceGroup(tracksSurface)
      val mesh = meshBuilder.build()
      // The surfaces are looked up again on the built geometry, and last takes the most recently
      // added one if a name repeats.
      val leftTrackSkin = TrackSurfaceSkin(mesh, mesh.geometry.surfaces.last { it.name == TRACK_SURFACE_NAME_L })
      val rightTrackSkin = TrackSurfaceSkin(mesh, mesh.geometry.surfaces.last { it.name == TRACK_SURFACE_NAME_R })
      return Triple(mesh, leftTrackSkin, rightTrackSkin)
    } else {
      // This is an exact, case-insensitive name match, and first throws if no mesh has that name.
      val leftTrack = meshes.first { it.name.equals(TRACK_MESH_NAME_L, ignoreCase = true) }
      val rightTrack = meshes.first { it.name.equals(TRACK_MESH_NAME_R, ignoreCase = true) }
      // oneSidedUV is true only for the resource with this exact id.
      val oneSidedUV = resource.id == 1593068864414L
      return Triple(
        hullMesh, TrackMeshSkin(leftTrack, oneSidedUV), TrackMeshSkin(rightTrack, oneSidedUV)
      )
    }
  }

  private fun createWheelSkins(meshes: List<Mesh>, name: String): Array<Wheel> {
    // The prefix match ignores case, meshes with a null name are skipped, and parse order is kept.
    val wheels = meshes.filter { it.name?.startsWith(name, true) ?: false }
    return wheels.map { Wheel(it) }.toTypedArray()
  }

  override fun createTankCollisionBox(): CollisionBox {
    val halfSize = bodyHalfSize()
    // For example, halfSize.z = 50 gives a total height of 85 and boxHeight = 42.5, so the center
    // is at -7.5 and the box spans -50 to 35.
    val boxHeight = totalCollisionHeight(halfSize.z) / 2
    val box = Vector3(halfSize.x, halfSize.y, boxHeight)
    val shape = CollisionBox(box, 1)
    shape.material = LOW_FRICTION_MATERIAL
    shape.localTransform.setPosition(0f, 0f, boxHeight - halfSize.z)
    return shape
  }

  override fun createStaticCollisionShapes(): List<CollisionShape> {
    val s = bodyHalfSize()
    val height = totalCollisionHeight(s.z)
    val h = 0.82f
    val h1: Float
    // For example, s.z = 60 gives height = 105 and g = 47.5.
    val g = (height - 10f) / 2
    val h2 = 1 - h

    // If the square root's argument is not positive, a linear formula for h1 is used instead.
    val h1sqr = 1f - h2 * h2 * s.y * s.y / (g * g)
    if (h1sqr > 0f) {
      h1 = sqrt(h1sqr)
    } else {
      h1 = 1 - h2 * s.y / g
    }
    val b1 = (1 + h1) * g
    val slope = (h - 1) * s.y / b1
    val top = h1 * g
    val offset = top - slope * s.y
    val side = h2 * s.y
    val tan = side / b1
    val rest = (1 - h1) * g
    val limit = rest / side

    // Point where the slanted front face ends
    val u: Float
    val v: Float
    // When tan ≤ limit, the slanted face ends on its line at y = h·s.y. Otherwise it is cut off at
    // z = g.
    if (equal(tan, limit, 1e-5f) || tan < limit) {
      u = h * s.y
      v = slope * u + offset
    } else {
      u = rest / slope + s.y
      v = g
    }

    val dz = v - top
    val dy = s.y - u
    // The half sizes come from the distance to that end point and from the length of the slanted
    // base.
    val boxHeight = sqrt(dz * dz + dy * dy) / 2
    val boxBaseLength = sqrt(b1 * b1 + side * side) / 2

    // Two slanted boxes, mirrored in y
    val box = createStaticCollisionBox(Vector3(s.x, boxHeight, boxBaseLength), LOW_FRICTION_MATERIAL)
    val rotationAngle = atan(tan)
    // The second box mirrors this one, with the angle sign flipped and y negated.
    box.localTransform.setRotation(-rotationAngle, 0f, 0f)
    val sinRotationAngle = sin(rotationAngle)
    val cosRotationAngle = cos(rotationAngle)
    val boxPositionY = h * s.y + sinRotationAngle * boxBaseLength - cosRotationAngle * boxHeight
    val boxPositionZ = -g + cosRotationAngle * boxBaseLength + sinRotationAngle * boxHeight - (s.z - g)
    box.localTransform.setPosition(0f, boxPositionY, boxPositionZ)
    val secondBox = createStaticCollisionBox(Vector3(s.x, boxHeight, boxBaseLength), LOW_FRICTION_MATERIAL)
    secondBox.localTransform.setRotation(rotationAngle, 0f, 0f)
    secondBox.localTransform.setPosition(0f, -boxPositionY, boxPositionZ)

    // The main box spans 3/4 of the height from the bottom, -s.z. The rear box below has the same
    // size but reaches the top, height - s.z, and uses normal friction.
    val mainBoxHalfSize = Vector3(s.x, s.y * h, 3.0f * height / 4.0f / 2)
    val mainBox = createStaticCollisionBox(mainBoxHalfSize, LOW_FRICTION_MATERIAL)
    mainBox.localTransform.setPosition(0f, 0f, mainBoxHalfSize.z - s.z)

    val rearBoxHalfSize = Vector3(s.x, s.y * h, 3 * height / 4 / 2)
    val rearBox = createStaticCollisionBox(rearBoxHalfSize, NORMAL_FRICTION_MATERIAL)
    rearBox.localTransform.setPosition(0f, 0f, height - rearBoxHalfSize.z - s.z)
    // The list holds the slanted pair first, then the rear box, then the main box.
    val shapes: MutableList<CollisionShape> = ArrayList()
    shapes.add(box)
    shapes.add(secondBox)
    shapes.add(rearBox)
    shapes.add(mainBox)
    return shapes
  }

  private fun createStaticCollisionBox(halfSize: Vector3, material: PhysicsMaterial): CollisionBox {
    val box = CollisionBox(halfSize, 16)
    box.material = material
    return box
  }

  init {
    // Property initializers above run before this block, so the vectors exist. skinOffset has to
    // be set before the two sums use it.
    skinOffset.init(aabb.center).scale(-1f).add(0f, 0f, -15f)
    turretMountPoint.sum(skinOffset, getHullPoint(resource, MOUNT_REGEX))
    ultimateOriginPoint.sum(skinOffset, getHullPoint(resource, ULTIMATE_REGEX))
  }

  companion object {
    private val TRACKS_REGEX = Regex("[lr]track", RegexOption.IGNORE_CASE)
    private val NORMAL_FRICTION_MATERIAL = PhysicsMaterial(0f, 1f)
    private val LOW_FRICTION_MATERIAL = PhysicsMaterial(0f, 0.2f)
    private const val TRACK_MESH_NAME_L = "ltrack"
    private const val TRACK_SURFACE_NAME_L = "track-left"
    private const val TRACK_MESH_NAME_R = "rtrack"
    private const val TRACK_SURFACE_NAME_R = "track-right"

    // Full height of CollisionBox
    private fun totalCollisionHeight(bodyHeight: Float): Float {
      // For example, bodyHeight 50 gives 85.
      return bodyHeight * 2 - 15
    }
  }
}
