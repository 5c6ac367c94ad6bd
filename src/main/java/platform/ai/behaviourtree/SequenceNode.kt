/*
 * Runs children in order while they succeed and returns the first FAILURE or RUNNING, or SUCCESS
 * once all succeed.
 */
package platform.ai.behaviourtree

class SequenceNode(children: List<TreeNode>): CompositeNode(children) {

    /**
     * Position of a RUNNING child, where the next update resumes; reset to 0 on any final result.
     */
    private var currentChildIndex = 0

    override fun update(): NodeStatus {
        for (childIdx in currentChildIndex until children.size) {
            val currentChild = children[childIdx]
            val status = currentChild.update()
            if (status == NodeStatus.SUCCESS) {
                continue
            } else {
                // A running child is resumed on the next update
                if (status != NodeStatus.RUNNING) {
                    currentChildIndex = 0
                } else {
                    currentChildIndex = childIdx
                }
                return status
            }
        }
        // An empty child list also lands here and yields SUCCESS.
        currentChildIndex = 0
        return NodeStatus.SUCCESS
    }
}
