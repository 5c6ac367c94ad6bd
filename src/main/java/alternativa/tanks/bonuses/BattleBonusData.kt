/*
 * Assembles the meshes, materials, pickup sound and light settings for a battle bonus drop. The
 * companion create step takes loaded 3DS resources, a texture registry and a BonusLight, and
 * builds a box mesh, outer and inner parachute meshes that share one material, and a material for
 * the cords texture. Every mesh is a clone of object 0 of its resource. When a texture is bound to
 * that object, it replaces the mesh's own material.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.models.bonus.bonuslight.BonusLight
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The light fields default to zero when they are not passed; create always fills them from the
 * BonusLight.
 */
class BattleBonusData(
        val boxMesh: MeshData,
        val parachuteData: ParachuteMeshData,
        val pickupSound: SoundResource,
        val lightColor: Int = 0,
        val lightIntensity: Float = 0f,
        val attenuationBegin: Float = 0f,
        val attenuationEnd: Float = 0f
) {
    /**
     * Keeps the material beside the mesh because getMeshFromResource may swap in a texture
     * material.
     */
    data class MeshData(val mesh: Mesh, val material: Material)

    companion object {
        fun create(
                registry: TextureResourcesRegistry,
                box: Tanks3DSResource,
                parachute: Tanks3DSResource,
                parachuteInner: Tanks3DSResource,
                cords: TextureResource,
                pickupSound: SoundResource,
                bonusLight: BonusLight
        ): BattleBonusData {
            // The material is resolved once from the outer parachute resource and reused for the
            // inner mesh, so both canopy layers render alike.
            val parachuteMaterial: Material = getParachuteMaterial(parachute)
            // The cords texture is fetched through the registry with the flags shown and becomes
            // the third part of ParachuteMeshData.
            val texture: GLTexture = registry.get(cords.data, false, false, true)

            return BattleBonusData(
                    boxMesh = getMeshFromResource(box),
                    parachuteData = ParachuteMeshData(
                            getParachuteMesh(parachute, parachuteMaterial),
                            getParachuteMesh(parachuteInner, parachuteMaterial),
                            SingleTextureMaterial(texture)
                    ),
                    pickupSound = pickupSound,
                    lightColor = bonusLight.lightColor.color,
                    lightIntensity = bonusLight.lightColor.intensity,
                    attenuationBegin = bonusLight.attenuationBegin,
                    attenuationEnd = bonusLight.attenuationEnd
            )
        }

        private fun getMeshFromResource(resource: Tanks3DSResource): MeshData {
            // Only object 0 is used, and the cast fails if it is not a Mesh; changes go to the
            // clone, not to the resource's object.
            val mesh = (resource.objects[0] as Mesh).clone() as Mesh
            var material = mesh.getMaterial(0)

            // A texture bound to the object replaces the mesh's own material
            resource.getTextureResourceForObject(0)?.let {
                material = SingleTextureMaterial(it)
                // The material is set on the mesh too, so the returned pair matches what gets
                // rendered.
                mesh.material = material
            }

            return MeshData(mesh, material)
        }

        private fun getParachuteMaterial(resource: Tanks3DSResource): Material {
            // Nothing is cloned or assigned here; this only picks the material.
            var material = (resource.objects[0] as Mesh).getMaterial(0)

            resource.getTextureResourceForObject(0)?.let {
                material = SingleTextureMaterial(it)
            }

            return material
        }

        private fun getParachuteMesh(resource: Tanks3DSResource, material: Material): MeshData {
            val mesh = (resource.objects[0] as Mesh).clone() as Mesh
            // The shared material replaces whatever the inner or outer resource carried.
            mesh.material = material
            return MeshData(mesh, material)
        }
    }
}
