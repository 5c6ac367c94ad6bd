package alternativa.tanks.bonuses

import alternativa.engine3d.materials.Material

/**
 * Ресурсы, используемые при создании дочерних мешей парашюта.
 */
data class ParachuteMeshData(val parachuteOuterMesh: BattleBonusData.MeshData, val parachuteInnerMesh: BattleBonusData.MeshData, val cordsMaterial: Material)
