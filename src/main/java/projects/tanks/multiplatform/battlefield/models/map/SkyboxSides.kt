/*
 * Names the six texture resources of a skybox, one per face, nested in BattleMapCC. Every field is
 * lateinit, so after the empty constructor each face must be assigned before toString or any other
 * read. Otherwise the read throws UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.resources.types.TextureResource

class SkyboxSides {

    lateinit var back: TextureResource
    lateinit var bottom: TextureResource
    lateinit var front: TextureResource
    lateinit var left: TextureResource
    lateinit var right: TextureResource
    lateinit var top: TextureResource

    constructor() {
    }

    /**
     * The parameters run back, bottom, front, left, right, top, so a caller passing the faces by
     * position must follow that order.
     */
    constructor(
        back: TextureResource,
        bottom: TextureResource,
        front: TextureResource,
        left: TextureResource,
        right: TextureResource,
        top: TextureResource,
    ) {
        this.back = back
        this.bottom = bottom
        this.front = front
        this.left = left
        this.right = right
        this.top = top
    }

    override fun toString(): String {
        var result = "SkyboxSides ["
        result += "back = $back "
        result += "bottom = $bottom "
        result += "front = $front "
        result += "left = $left "
        result += "right = $right "
        result += "top = $top "
        result += "]"
        return result
    }
}
