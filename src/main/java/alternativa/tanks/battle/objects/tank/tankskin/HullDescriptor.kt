/*
 * Builds the hull part of a tank from a 3DS resource. At construction it takes an AABB from the
 * bound box mesh, or the hull mesh if there is none, derives the skin offset and turret mount
 * point from it, and wraps the smoke emitter meshes. createTankBody turns the same AABB into a
 * physics Body inside a TankBody, with one main collision box, four static boxes and a bounding
 * sphere radius. The meshes getter parses the resource again on every read and, when the model has
 * no separate track objects, splits the hull's tracks surface into left and right surfaces.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.MeshBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.math.AABB
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.equal
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.PhysicsUtils
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.HullNotFoundError
import alternativa.tanks.battle.objects.tank.TurretMountPointNotFoundError
import alternativa.tanks.physics.TankBody
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.resources.tank3d.HullParser
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class HullDescriptor(details : GLTexture, lightmap : GLTexture, val resource : Tanks3DSResource) : TankPartDescriptor(resource.id, details, lightmap){

    // Смещение модели относительно физического тела
    val skinOffset = Vector3();

    // Точка крепления башни с учётом смещения модели
    val turretMountPoint = Vector3();

    /**
     * A bound box mesh wins over the hull mesh. With neither, first() throws
     * NoSuchElementException, and a match that is not a Mesh fails the cast.
     */
    val aabb: AABB = (resource.getObjectsByName(BOUND_BOX_REGEX).firstOrNull() as Mesh?)?.aabb
            ?: (resource.getObjectsByName(HULL_REGEX).first() as Mesh).aabb;

    /**
     * Property initializers and init blocks run in declaration order, so aabb is set before this
     * block reads it.
     */
    init {
        // Starts from the AABB centre with factor -1, then lowers the skin by
        // SKIN_VERTICAL_OFFSET.
        skinOffset.init(aabb.center, -1f);
        skinOffset.z -= SKIN_VERTICAL_OFFSET
        // The mount point is shifted by the same offset as the model, so it stays in body space.
        turretMountPoint.sum(skinOffset, getTurretVisualMountPoint(resource))
    }

    val smokeEmitters = getSmokeEmitters(resource)


    /**
     * Half extents come from the full AABB size. For example, sizeZ 60 gives halfSize.z 30.
     */
    fun createTankBody(mass : Float) : TankBody{
        val halfSize = Vector3(aabb.sizeX, aabb.sizeY, aabb.sizeZ)
        halfSize.scale(0.5f)

        val body = createBody(mass, halfSize)
        val tankBody = TankBody(body,halfSize)
        // The boxes go on after the TankBody exists, since they are stored in its fields.
        createCollisionPrimitives(halfSize, tankBody)
        return tankBody;
    }

    private fun createBody(mass: Float, bodyHalfSize: Vector3): Body {
        val body = Body(mass, Matrix3.IDENTITY, 1000f);
        PhysicsUtils.setBoxInvInertia(mass, bodyHalfSize, body.invInertia);

        return body;
    }

    private fun createCollisionPrimitives(bodyHalfSize: Vector3, tankBody: TankBody) {
        // The collision height leaves out the vertical skin offset. With halfSize.z 30, the height
        // is 60 - 15 = 45.
        val totalCollisionHeight = 2 * bodyHalfSize.z - SKIN_VERTICAL_OFFSET;

        createTankCollisionBox(bodyHalfSize, totalCollisionHeight, tankBody);
        createStaticCollisionBoxes(bodyHalfSize, totalCollisionHeight, tankBody);

        setBoundSphereRadius(tankBody, bodyHalfSize, totalCollisionHeight);
    }

    private fun setBoundSphereRadius(tankBody: TankBody, bodyHalfSize: Vector3, totalCollisionHeight: Float) {
        val v1 = Vector3(bodyHalfSize.x, bodyHalfSize.y, totalCollisionHeight / 2);

        // The radius covers the main box's half extents plus the size of its z shift. With half
        // extents 20, 40 and 22.5 and m23 -7.5, it is about 50.06 + 7.5 = 57.56.
        tankBody.setBoundSphereRadius(v1.length() + Math.abs(tankBody.tankCollisionBox.localTransform.m23));
    }

    companion object {
        private val HULL_REGEX = Regex("hull", RegexOption.IGNORE_CASE);
        private val BOUND_BOX_REGEX = Regex("boundbox", RegexOption.IGNORE_CASE);
        private val TRACKS_REGEX = Regex("[lr]track", RegexOption.IGNORE_CASE);
        private val MOUNT_REGEX = Regex("mount", RegexOption.IGNORE_CASE);
        private val SMOKE_EMITTER_REGEX = Regex("smk_.*|exh_.*", RegexOption.IGNORE_CASE );

        private val NORMAL_FRICTION_MATERIAL = PhysicsMaterial(0f, 1f);
        private val LOW_FRICTION_MATERIAL = PhysicsMaterial(0f, 0.2f);

        private const val SKIN_VERTICAL_OFFSET = 15f
        private const val COLLISION_GROUP_NORMAL = 0
        private const val COLLISION_GROUP_STATIC_COLLISION = 16

        /**
         * Находит точку крепления башни в модели корпуса.
         */
        @Throws(TurretMountPointNotFoundError::class)
        private fun getTurretVisualMountPoint(resource: Tanks3DSResource): Vector3 {
            // Takes only the position of the first matching object. If there is none, it throws
            // TurretMountPointNotFoundError with the resource id.
            val mountPoint =
                    resource.getObjectsByName(MOUNT_REGEX).firstOrNull()
                            ?.let { point ->
                                Vector3(point.x, point.y, point.z)
                            } ?: throw TurretMountPointNotFoundError(resource.id)
            return mountPoint;
        }

        private fun createTankCollisionBox(bodyHalfSize: Vector3, totalCollisionHeight: Float, tankBody: TankBody) {
            val halfCollisionHeight = totalCollisionHeight / 2;

            val halfSize = Vector3(bodyHalfSize.x, bodyHalfSize.y, halfCollisionHeight);
            val collisionBox = CollisionBox(halfSize, COLLISION_GROUP_NORMAL, LOW_FRICTION_MATERIAL);

            val localTransform = Matrix4();
            // m23 is the z offset. It puts the box bottom at the body bottom: with height 45 and
            // halfSize.z 30, it is 22.5 - 30 = -7.5, so the box spans -30 to 15.
            localTransform.m23 = halfCollisionHeight - bodyHalfSize.z;

            tankBody.body.addCollisionShape(collisionBox, localTransform);
            // setBoundSphereRadius reads this field, so it must be set before the radius is
            // computed.
            tankBody.tankCollisionBox = collisionBox;
        }

        // Статические коллизионные коробки корпуса
        private fun createStaticCollisionBoxes(bodyHalfSize: Vector3, totalCollisionHeight: Float, wrapper: TankBody) {
            // n is the half width along y, and s is the half of the collision height less 10. With
            // height 45 and n 40, s = 17.5 and r1 * n = 7.2.
            val n = bodyHalfSize.y;
            val s = (totalCollisionHeight - 10) / 2;
            val r1 = 1 - 0.82f;
            var r2 = (1 - ((r1 * r1 * n * n) / (s * s)));

            // A non-positive value under the root falls back to a linear form, so sqrt never gets
            // a negative argument. In the example, r2 = sqrt(1 - 51.84 / 306.25), about 0.911.
            if(r2 > 0) r2 = sqrt(r2)
            else r2 = (1 - ((r1 * n) / s));

            // Нижняя
            // Наклон ложбинки
            val ak = -((n * (1 - 0.82f)) / (s * (1 + r2)));
            // Смещение прямой ложбинки
            val h2 = r2 * s - ak * n;
            // Наклон коробки дна
            val akK = (n * r1) / (s * (1 + r2));
            // Наклон боков
            val fi = (s * (1 - r2)) / (n * r1);
            val x1Top: Float
            val y1Top: Float
            // Если наклоны совпадают или наклон дна меньше, чем у бока
            if (equal(akK, fi, 0.00001f) || akK < fi) {
                x1Top = 0.82f * n;
                y1Top = h2 + ak * x1Top;
            } else {
                x1Top = (s * (1 - r2)) / ak + n;
                y1Top = s;
            }
            val dz = y1Top - r2 * s;
            val dy = n - x1Top;

            // The box's half thickness along y is half the distance from (x1Top, y1Top) to (n, r2
            // * s).
            val deltaJHeight = sqrt(dz * dz + (dy * dy));
            val deltaJHalfHeight = deltaJHeight / 2;
            val n1Top = deltaJHalfHeight;

            // The box's half length is half of the hypotenuse with legs (1 + r2) * s and r1 * n.
            // In the example, that is about 34.2 / 2 = 17.1.
            val kHalfHeight = sqrt((1 + r2) * s * ((1 + r2) * s) + (r1 * n) * (r1 * n)) / 2;

            val halfSize = Vector3(bodyHalfSize.x, n1Top, kHalfHeight);

            val collisionBox = CollisionBox(halfSize, COLLISION_GROUP_STATIC_COLLISION, LOW_FRICTION_MATERIAL);
            val localTransform = Matrix4();
            val angle = atan(akK);
            // The box is tilted by -atan(akK) about the x axis.
            localTransform.setRotation(-angle, 0f, 0f);

            // Centres the tilted box so that its inner edge sits near y = 0.82 * n. The z position
            // below also subtracts the gap between the body half height and s.
            val collisionYPos = (n * 0.82f) + sin(angle) * kHalfHeight - cos(angle) * n1Top;

            val wheelsToBodyBackDist = bodyHalfSize.z - s;
            val collisionZPos = -s + (cos(angle) * kHalfHeight) + (sin(angle) * n1Top) - wheelsToBodyBackDist;
            localTransform.setPosition(Vector3(0f, collisionYPos, collisionZPos));
            wrapper.body.addCollisionShape(collisionBox, localTransform);
            wrapper.staticShapes.add(collisionBox);

            // The second box mirrors the first across y = 0, with the angle sign flipped and y
            // negated.
            val collisionBox2 = CollisionBox(Vector3(bodyHalfSize.x, n1Top, kHalfHeight), COLLISION_GROUP_STATIC_COLLISION, LOW_FRICTION_MATERIAL);
            localTransform.setRotation(angle, 0f, 0f);
            localTransform.setPosition(Vector3(0f, -collisionYPos, collisionZPos));
            wrapper.body.addCollisionShape(collisionBox2, localTransform);
            wrapper.staticShapes.add(collisionBox2);

            // Верхняя
            // Две коробки одинакового размера: одна прижата к низу, другая к верху коллизионной высоты
            val upperCollisionHalfSize = Vector3(bodyHalfSize.x, bodyHalfSize.y * 0.82f, 3 * totalCollisionHeight / 4 / 2);
            val upperCollisionLocalTransform = Matrix4();
            // This box's bottom meets the body bottom. With height 45 and halfSize.z 30, its
            // centre is at 16.875 - 30 = -13.125.
            upperCollisionLocalTransform.m23 = upperCollisionHalfSize.z - bodyHalfSize.z;
            val upperCollisionBox = CollisionBox(upperCollisionHalfSize, COLLISION_GROUP_STATIC_COLLISION, LOW_FRICTION_MATERIAL);
            wrapper.body.addCollisionShape(upperCollisionBox, upperCollisionLocalTransform);
            wrapper.staticShapes.add(upperCollisionBox);

            val upperCollisionHalfSize2 = Vector3(bodyHalfSize.x, bodyHalfSize.y * 0.82f, 3 * totalCollisionHeight / 4 / 2);
            val upperCollisionLocalTransform2 = Matrix4();
            // This box's top meets the main box top, at height - halfSize.z = 15. It is the only
            // box that uses NORMAL_FRICTION_MATERIAL.
            upperCollisionLocalTransform2.m23 = totalCollisionHeight - upperCollisionHalfSize2.z - bodyHalfSize.z;
            val upperCollisionBox2 = CollisionBox(upperCollisionHalfSize2, COLLISION_GROUP_STATIC_COLLISION, NORMAL_FRICTION_MATERIAL);
            wrapper.body.addCollisionShape(upperCollisionBox2, upperCollisionLocalTransform2);
            wrapper.staticShapes.add(upperCollisionBox2);
        }

        private fun getSmokeEmitters(resource: Tanks3DSResource):  List<Emitter>{
            // Every object matching the smoke or exhaust pattern must be a Mesh, or the cast
            // throws.
            return resource.getObjectsByName(SMOKE_EMITTER_REGEX).map{Emitter(it as Mesh)};
        }

    }

    val meshes: List<Mesh>
        get() {
            // Reading this property parses the resource again each time and returns a new list.
            val parse = HullParser.parse(resource)

            val hullNodes: List<Object3D> = resource.getObjectsByName(HULL_REGEX)
            if(hullNodes.isEmpty()){
                throw HullNotFoundError(resource.id)
            }

            // Если уже существуют гусеницы, то ничего не нужно делать
            val trackNodes: List<Object3D> = resource.getObjectsByName(TRACKS_REGEX)
            // Separate track objects mean the parsed list is returned unchanged.
            if(trackNodes.isNotEmpty()) return parse

            val hull: Mesh = hullNodes[0] as Mesh;

            // Разбиение поверхности гусениц на левую и правую по координате X первой вершины фейса
            val builder = MeshBuilder(hull);
            // first throws NoSuchElementException if the hull has no surface named "tracks".
            val surface = builder.geometryBuilder.surfaces().first{it.name == "tracks"}

            val trackLSurface = builder.geometryBuilder.addSurface("track-left")
            val trackRSurface = builder.geometryBuilder.addSurface("track-right")
            val vertex = Vertex();
            surface.forEachFace { a,b,c,tag ->
                builder.geometryBuilder.readVertex(a, vertex)
                // Sides are chosen only by the x of a face's first vertex. Faces with x exactly 0
                // go to the right.
                if(vertex.x < 0){
                    trackLSurface.addFace(a, b, c, tag)
                }else{
                    trackRSurface.addFace(a, b, c, tag)
                }
            }
            // The original surface is removed so that its faces are not kept twice.
            builder.geometryBuilder.removeFaceGroup(surface)

            // Index 0 of the parsed list is replaced by the rebuilt hull mesh, and the other
            // entries are kept.
            return parse.toMutableList().apply { this[0] = builder.build() }
        }

}
