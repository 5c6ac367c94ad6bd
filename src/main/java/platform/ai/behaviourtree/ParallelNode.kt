/*
 * Updates each child once per call, in order, and always reports SUCCESS.
 */
package platform.ai.behaviourtree

class ParallelNode(children: List<TreeNode>) : CompositeNode(children) {

    override fun update(): NodeStatus {
        children.forEach { it.update() }
        return NodeStatus.SUCCESS
    }
}
