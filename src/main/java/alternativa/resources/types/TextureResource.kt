/*
 * Texture resource that adds nothing to its base class, passing info and data provider straight
 * through.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class TextureResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractTextureResource(resourceInfo, dataProvider)
