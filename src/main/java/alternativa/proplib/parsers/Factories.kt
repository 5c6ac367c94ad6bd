/*
 * Function types the XML prop parser calls to create mesh and sprite props, so the caller decides
 * how meshes, sizes and textures are loaded.
 */
package alternativa.proplib.parsers

import alternativa.proplib.objects.PropMesh
import alternativa.proplib.objects.PropSprite

internal typealias ParseMeshFactory = (propName: String, meshFileName: String, textures: Map<String, String>) -> PropMesh

internal typealias ParseSpriteFactory = (propName: String, textureFileName: String, originX: Float, originY: Float, scale: Float) -> PropSprite
