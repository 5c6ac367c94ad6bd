/*
 * Groups child objects and pushes per-frame state down the tree. render walks the children in list
 * order and rebuilds each visible child's local and world matrices and concatenated attributes
 * from this container before the child renders. A subtree's state therefore depends on its
 * ancestors being processed first. Hiding a child skips its whole subtree.
 */
package alternativa.engine3d.core

import alternativa.collection.FastCopyOnWriteArrayList

open class Object3DContainer : Object3D() {

    private val children: FastCopyOnWriteArrayList<Object3D> = FastCopyOnWriteArrayList()

    /**
     * Only leaf objects receive the stage; nested containers are recursed into and keep their own
     * renderStage.
     */
    fun setRenderStageForChildren(stage: Renderer.Stage?) {
        children.forEach { d ->
            if (d is Object3DContainer) {
                d.setRenderStageForChildren(stage)
            } else {
                d.renderStage = stage
            }
        }
    }

    /**
     * Sets the flag on every direct child, and child containers forward it further down.
     */
    override var onTop: Boolean = false
        set(value) {
            children.forEach { o ->
                o.onTop = value
            }
            field = value
        }


    /**
     * Detaching from the previous parent first keeps a child in one list only. Re-adding it to
     * this container moves it to the end.
     */
    fun addChild(child: Object3D): Object3D {
        child.parent?.removeChild(child)
        children.add(child)
        child.parent = this
        return child
    }

    fun removeChild(child: Object3D) {
        if (children.remove(child)) {
            child.parent = null
        }
    }

    fun removeChildren() {
        children.forEach { child -> child.parent = null }
        children.clear()
    }

    /**
     * Copies only properties: children are not cloned.
     */
    override fun clone(): Object3D {
        val container = Object3DContainer()
        container.clonePropertiesFrom(this)
        return container
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        children.forEach { d ->
            if (d.visible) {
                d.composeModelMatrix()
                d.recomposeWorldMatrix(this)
                d.concat(this)
                d.render(camera, renderer)
            }
        }
    }

    override fun processChildrenHierarchy(action: (Object3D) -> Unit) {
        action(this)
        children.forEach { child ->
            child.processChildrenHierarchy(action)
        }
    }

    override fun dispose() {
        removeChildren()
    }
}
