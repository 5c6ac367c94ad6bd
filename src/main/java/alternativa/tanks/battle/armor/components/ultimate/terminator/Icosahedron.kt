/*
 * Defines a regular icosahedron on the unit sphere, as twelve vertices and twenty triangular faces
 * that index into them.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.math.Vector3

object Icosahedron {

    /**
     * X² + Z² = 1 and Z / X is the golden ratio, so every vertex, a cyclic arrangement of (±X, 0,
     * ±Z), has unit length.
     */
    private var X = 0.525731112119133606f
    private var Z = 0.850650808352039932f

    val vertices = listOf(
            Vector3(-X, 0.0f, Z),
            Vector3(X, 0.0f, Z),
            Vector3(-X, 0.0f, -Z),
            Vector3(X, 0.0f, -Z),

            Vector3(0.0f, Z, X),
            Vector3(0.0f, Z, -X),
            Vector3(0.0f, -Z, X),
            Vector3(0.0f, -Z, -X),
            Vector3(Z, X, 0.0f),
            Vector3(-Z, X, 0.0f),
            Vector3(Z, -X, 0.0f),
            Vector3(-Z, -X, 0.0f)
    )

    /**
     * Each Triple holds three indices into vertices; with vertices 0, 4, 1, the first face joins
     * (-X,0,Z), (0,Z,X) and (X,0,Z).
     */
    val faces = listOf(
            Triple(0, 4, 1),
            Triple(0, 9, 4),
            Triple(9, 5, 4),
            Triple(4, 5, 8),
            Triple(4, 8, 1),

            Triple(8, 10, 1),
            Triple(8, 3, 10),
            Triple(5, 3, 8),
            Triple(5, 2, 3),
            Triple(2, 7, 3),

            Triple(7, 10, 3),
            Triple(7, 6, 10),
            Triple(7, 11, 6),
            Triple(11, 0, 6),
            Triple(0, 1, 6),

            Triple(6, 1, 10),
            Triple(9, 0, 11),
            Triple(9, 11, 2),
            Triple(9, 2, 5),
            Triple(7, 2, 11)
    )

}
