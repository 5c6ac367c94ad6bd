/*
 * Decorator that swaps its child's SUCCESS and FAILURE and passes RUNNING through unchanged.
 */
package platform.ai.behaviourtree

class InverterNode(private val child: TreeNode) : TreeNode {

    override fun update(): NodeStatus {
        return when (child.update()) {
            NodeStatus.FAILURE -> NodeStatus.SUCCESS
            NodeStatus.SUCCESS -> NodeStatus.FAILURE
            NodeStatus.RUNNING -> NodeStatus.RUNNING
        }
    }
}
