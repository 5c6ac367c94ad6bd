package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.proplib.objects.PropMesh

/** Группа моделей с общим пропом и текстурой */
class PropMeshInstances(
	val prop: PropMesh,
	val textureName: String,
	val meshes: List<Mesh>
)
