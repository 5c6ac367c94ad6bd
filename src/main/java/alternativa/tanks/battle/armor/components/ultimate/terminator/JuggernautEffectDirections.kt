/*
 * Builds a fixed list of unit directions spread over the sphere: the twelve icosahedron vertices,
 * then three points for each of the twenty faces, 72 in all.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.math.Vector3

object JuggernautEffectDirections {

    val directions = Icosahedron.vertices + otherPoints()

    private fun otherPoints(): List<Vector3> {
        return Icosahedron.faces
                .map { (first, second, third) ->
                    val v1 = Icosahedron.vertices[first]
                    val v2 = Icosahedron.vertices[second]
                    val v3 = Icosahedron.vertices[third]
                    // c is the face centroid and is left unnormalized, because it only serves as a
                    // midpoint target.
                    val c = v1.clone().add(v2).add(v3).scale(0.33333f)
                    // Each corner is averaged with the centroid and then put back on the unit
                    // sphere, so every direction lies between a vertex and its face center.
                    return@map listOf(
                            normalizedCenterBetween(v1, c),
                            normalizedCenterBetween(v2, c),
                            normalizedCenterBetween(v3, c)
                    )
                }
                .flatten()
    }

}
