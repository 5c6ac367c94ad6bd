/*
 * Wraps a child so each update reports RUNNING until the child returns the expected status, which
 * is then passed through; the child runs once per update.
 */
package platform.ai.behaviourtree

class RepeatUntilStatusNode(private val expectedStatus: NodeStatus, private val child: TreeNode): TreeNode {
    override fun update(): NodeStatus {
        val status = child.update()
        return if (status == expectedStatus) {
            status
        } else {
            NodeStatus.RUNNING
        }
    }
}

fun repeatUntil(status: NodeStatus, tree: TreeNode): TreeNode = RepeatUntilStatusNode(status, tree)

/**
 * Adds the wrapper to the enclosing builder through its unaryPlus.
 */
fun CompositeNodeBuilder.repeatUntil(status: NodeStatus, child: TreeNode) {
    RepeatUntilStatusNode(status, child).unaryPlus()
}
