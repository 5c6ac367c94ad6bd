/*
 * Turns a map resource into parsed map data: collision shapes, map bounds and renderable static
 * geometry. parseMap resolves the map's prop libraries through the resource registry, parses the
 * collision and visual geometry, then gives every mesh a material and packs sprite positions into
 * composed sprites. Textures come from the props texture registry. Props named "Billboard" take
 * the prop texture on all surfaces, plus an optional image on their "display" surface.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.containers.StaticTankMapGeometry
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.ComposedSprite
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.proplib.PropLibrary
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MapResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.battlemap.material.BattleMapMaterial
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.resources.types.PropLibResource
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.composedSprite.ComposedSpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class BattleMapParser(private val propsTexturesRegistry: TextureResourcesRegistry,
                      private val resourceRegistry: ResourceRegistry) {

  fun parseMap(mapResource: MapResource, billboardImage: TextureResource? = null): ParsedMapData {
    val propLibs = getPropLibs(mapResource)
    val mapData = mapResource.mapData
    val collisionShapes = parseCollisionGeometry(mapData.collisionGeometry)
    val mapVisualGeometry = parseMapVisualGeometry(mapData.staticGeometry, propLibs)
    val geometry = buildVisualGeometry(mapVisualGeometry, billboardImage)
    return ParsedMapData(collisionShapes, mapVisualGeometry.mapBounds, geometry)
  }

  private fun getPropLibs(mapResource: MapResource): List<PropLibrary> {
    val propLibsInfo = mapResource.propLibInfos
    // Any looked-up resource that is not a PropLibResource is dropped by the filter below. The
    // libraries that remain keep the order of propLibInfos.
    val resources = propLibsInfo.map { resourceRegistry.getResource(it.id) }
    return resources.filterIsInstance<PropLibResource>().map { it.library }
  }

  private fun buildVisualGeometry(visualGeometry: MapVisualGeometry, billboardImage: TextureResource?): StaticTankMapGeometry {
    val meshes = mutableListOf<Mesh>()
    val sprites = mutableListOf<ComposedSprite>()
    for (instances in visualGeometry.meshInstances) {
      val prop = instances.prop
      val textureName = instances.textureName
      val texture = prop.getTexture(textureName)
      val resourceForTexture = propsTexturesRegistry.get(texture)
      // The match is exact and case-sensitive, so only props named exactly "Billboard" get the
      // billboard treatment.
      if (prop.name == "Billboard") {
        applyMaterialToBillboards(instances.meshes, resourceForTexture, billboardImage)
      } else {
        // A single material instance is shared by every mesh in this instance group.
        val material = BattleMapMaterial(resourceForTexture)
        for (mesh in instances.meshes) {
          mesh.material = material
        }
      }
      meshes.addAll(instances.meshes)
    }
    for (instances in visualGeometry.spriteInstances) {
      val prop = instances.prop
      val texture = prop.getTexture()
      val resourceForTexture = propsTexturesRegistry.get(texture, false, false, true)
      val material = ComposedSpriteMaterial(resourceForTexture)
      val composedSprite = ComposedSprite(material)
      // Every position of this prop goes into one ComposedSprite, each sized with the prop's width
      // and height. compose() runs only after all of them have been added.
      for (v in instances.sprites) {
        composedSprite.add(v.x, v.y, v.z, prop.width, prop.height)
      }
      composedSprite.compose()
      sprites.add(composedSprite)
    }
    // Meshes are passed to the constructor, and sprites are attached afterwards one by one.
    return StaticTankMapGeometry(meshes).apply { sprites.forEach { addSprite(it) } }
  }

  private fun applyMaterialToBillboards(billboards: List<Mesh>,
                                        propTexture: GLTexture,
                                        billboardImage: TextureResource?) {
    // Stays null when no billboard image is given, so billboards then show only the prop texture.
    val billboardMaterial = billboardImage?.let {
      val glTexture = propsTexturesRegistry.get(it.data)
      SingleTextureMaterial(glTexture)
    }
    val propTextureMaterial: Material = SingleTextureMaterial(propTexture)
    for (billboard in billboards) {
      billboard.material = propTextureMaterial
      // This runs after the whole-mesh assignment, so the image replaces the prop texture on the
      // "display" surface only.
      billboardMaterial?.let { billboard.setMaterialBySurfaceName("display", it) }
    }
  }
}
