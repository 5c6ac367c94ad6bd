/*
 * Builds an IColoring for a game type from the static and animated coloring textures named by the
 * type's ColoringEntity. getColoring wraps that entity in a ColoringResources struct, calls load
 * on it, then captures both nullable resources in an anonymous IColoring. isAnimated reports
 * whether the animated texture is present, and each getter throws when its own resource is absent.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ColoringEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct
import tanks.client.html5.lobby.models.garage.coloring.IColoring

class ColoringRegistry(
		private val resourceMetadataRegistry: ResourceMetadataRegistry,
		private val resourceRegistry: ResourceRegistry) {

	suspend fun getColoring(gameType: GameType): IColoring {
		val entity = gameType.getEntity(ColoringEntity::class)
		val resources = ColoringResources(resourceMetadataRegistry, resourceRegistry, entity)
		// load is called before either delegated property is read, so the values captured below
		// come from the loaded struct.
		resources.load()
		// Resources are read once, when the coloring is created
		val coloringResource = resources.coloring
		val animatedColoringResource = resources.animatedColoring
		return object : IColoring {

    		override fun isAnimated(): Boolean {
    			return animatedColoringResource != null
    		}

			override fun getColoring(): TextureResource {
				// error throws IllegalStateException, so a coloring entity without a static
				// texture fails here rather than at creation.
				return coloringResource ?: error("Null coloring")
			}

			/**
			 * Callers should check isAnimated first, because a missing animated texture makes this
			 * throw IllegalStateException.
			 */
			override fun getAnimatedColoring(): MultiframeTextureResource {
				return animatedColoringResource ?: error("Null animated coloring")
			}

		}
	}

	/**
	 * Both properties use nullableResource delegates keyed by the entity's fields, so either one
	 * may be null when the entity names no such resource.
	 */
	private class ColoringResources(
			resourceMetadataRegistry: ResourceMetadataRegistry,
			resourceRegistry: ResourceRegistry,
			coloringEntity: ColoringEntity
	) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
		val coloring by nullableResource<TextureResource>(coloringEntity.coloring)
		val animatedColoring by nullableResource<MultiframeTextureResource>(coloringEntity.animatedColoring)
	}
}
