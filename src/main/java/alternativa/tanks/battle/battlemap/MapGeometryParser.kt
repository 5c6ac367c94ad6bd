/*
 * Turns a map's prop placement entries into render geometry by resolving each entry against the
 * given prop libraries, then building placed meshes and sprites. Each mesh is placed, given
 * normals and moved to global space, then smoothed in one shared pass before it is built. Meshes
 * are grouped by prop and then by texture name, and sprites by prop, with groups kept in
 * first-seen order. The returned bounds enclose the meshes only.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.MeshSmoothOperations
import alternativa.engine3d.objects.mesh.builder.MeshBuilder
import alternativa.math.AABB
import alternativa.proplib.PropLibrary
import alternativa.proplib.objects.PropMesh
import alternativa.proplib.objects.PropObject
import alternativa.proplib.objects.PropSprite
import projects.tanks.resources.types.PropJson

fun parseMapVisualGeometry(jsonProps: List<PropJson>, propLibs: List<PropLibrary>): MapVisualGeometry {

    // associateBy keeps the last library when two share a name.
    val propLibRegistry = propLibs.associateBy { it.name }

    // Entries whose library, group or prop cannot be found are dropped here, as are the two
    // excluded bush libraries, so later steps only see resolved props.
    val propObjects: List<PropJsonPair> = jsonProps.mapNotNull { getPropJsonPair(it, propLibRegistry) }

    val parsedMeshes = parseMeshes(propObjects)
    val meshesList = createPropMeshInstanceGroups(parsedMeshes)
    // Sprites are not added, so they never widen the bounds.
    val staticBounds = calculateBounds(meshesList)

    val parsedSprites = parseSprites(propObjects)
    val spritesList = createPropSpriteInstanceGroups(parsedSprites)

    return MapVisualGeometry(staticBounds, meshesList, spritesList)
}

/** Оставляем модели с одинаковыми проперти и текстурой в одной группе */
private fun createPropMeshInstanceGroups(parsedMeshes: List<ParsedProp<Mesh, PropMesh>>): List<PropMeshInstances> {
    // Maps prop to texture name to meshes. For example, A(P, ""), B(P, "rock") and C(P, "") give
    // the groups (P, "__DEFAULT_TEXTURE", [A, C]) and (P, "rock", [B]).
    val parsedMeshesGroupedByProp: MutableMap<PropMesh, MutableMap<String, MutableList<Mesh>>> = linkedMapOf()
    parsedMeshes.forEach {
        parsedMeshesGroupedByProp
            .getOrPut(it.prop) { linkedMapOf() }
            .getOrPut(getPropTextureName(it.json)) { arrayListOf() }
            .add(it.propInstance)
    }
    return parsedMeshesGroupedByProp.flatMap { (prop, byTexture) ->
        byTexture.map { (texName, meshes) -> PropMeshInstances(prop, texName, meshes) }
    }
}

private fun createPropSpriteInstanceGroups(parsedSprites: List<ParsedProp<Sprite3D, PropSprite>>): List<PropSpriteInstances> {
    val parsedSpritesGroupedByProp: MutableMap<PropSprite, MutableList<Sprite3D>> = linkedMapOf()
    parsedSprites.forEach {
        parsedSpritesGroupedByProp.getOrPut(it.prop) { arrayListOf() }.add(it.propInstance)
    }
    return parsedSpritesGroupedByProp.map { (prop, sprites) -> PropSpriteInstances(prop, sprites) }
}

private fun getPropJsonPair(
    json: PropJson,
    propLibRegistry: Map<String, PropLibrary>
): PropJsonPair? {
    // Placements from these two libraries yield neither a mesh nor a sprite.
    if (json.libraryName == "Bush 3D" || json.libraryName == "Bush Winter 3D") return null
    val propObject: PropObject<Object3D>? = propLibRegistry[json.libraryName]
        ?.rootGroup?.getGroupByName(json.groupName)?.getPropByName(json.name)
    // A miss at any level is logged and skipped instead of failing the whole map.
    if (propObject == null) {
        println("Prop not found: '${json.libraryName}':'${json.groupName}':'${json.name}'")
        return null
    }
    return PropJsonPair(propObject, json)
}

private fun parseMeshes(propObjects: List<PropJsonPair>): List<ParsedProp<Mesh, PropMesh>> {
    // Props that are neither PropMesh nor PropSprite are kept by neither this function nor
    // parseSprites, so they disappear.
    val parsedMeshes: List<Pair<PropJsonPair, MeshBuilder>> = propObjects.filter { it.prop is PropMesh }
        .map { it to parseMesh(it.json, it.prop as PropMesh) }
    val geometryBuilders = parsedMeshes.map { it.second.geometryBuilder }
    // Smoothing takes every builder at once and must run before build, so it can act on all meshes
    // together.
    MeshSmoothOperations.smoothNormals(geometryBuilders)
    return parsedMeshes.map { (pair, meshBuilder) -> ParsedProp(meshBuilder.build(), pair.prop as PropMesh, pair.json) }
}

private fun parseMesh(json: PropJson, propMesh: PropMesh): MeshBuilder {
    val meshBuilder = MeshBuilder(propMesh.object3d)
    parseMeshPropTransform(meshBuilder, json)
    // Normals are computed here, before the move to global space and before the shared smoothing
    // pass.
    meshBuilder.geometryBuilder.calculateNormals()
    meshBuilder.toGlobalSpace()
    return meshBuilder
}

private fun parseSprites(propObjects: List<PropJsonPair>): List<ParsedProp<Sprite3D, PropSprite>> {
    return propObjects.filter { it.prop is PropSprite }.map {
        val propSprite = it.prop as PropSprite
        ParsedProp(parseSprite(it.json, propSprite), propSprite, it.json)
    }
}

private fun parseSprite(json: PropJson, propSprite: PropSprite): Sprite3D {
    // The clone keeps the library's own sprite unmoved and gives each placement its own object.
    val sprite3D = propSprite.object3d.clone() as Sprite3D
    // Only position is applied, so any rotation in the entry is ignored for sprites.
    sprite3D.setPosition(json.position)
    return sprite3D
}

private data class PropJsonPair(val prop: PropObject<Object3D>, val json: PropJson)

private data class ParsedProp<out I : Object3D, P : PropObject<I>>(val propInstance: I, val prop: P, val json: PropJson)

/**
 * Indices 0 to 2 are read as x, y and z, so shorter position or rotation arrays throw.
 */
private fun parseMeshPropTransform(meshBuilder: MeshBuilder, json: PropJson) {
    meshBuilder.x = json.position[0]
    meshBuilder.y = json.position[1]
    meshBuilder.z = json.position[2]
    meshBuilder.rotationX = json.rotation[0]
    meshBuilder.rotationY = json.rotation[1]
    meshBuilder.rotationZ = json.rotation[2]
}

private fun getPropTextureName(propJson: PropJson): String {
    // A blank texture name maps to one fixed key, so untextured meshes of a prop share a group.
    return if (propJson.textureName.isEmpty()) {
        "__DEFAULT_TEXTURE"
    } else {
        propJson.textureName
    }
}

private fun calculateBounds(propMeshInstances: List<PropMeshInstances>): AABB {
    // Accumulates the union of the boxes of every built mesh.
    val staticTankMapOcclusionBounds = AABB()
    for (propMeshInstance in propMeshInstances) {
        for (mesh in propMeshInstance.meshes) {
            staticTankMapOcclusionBounds.add(mesh.aabb)
        }
    }
    return staticTankMapOcclusionBounds
}
