/*
 * Tries children in order and returns the first result that is not FAILURE, or FAILURE when all
 * fail.
 */
package platform.ai.behaviourtree

class SelectorNode(children: List<TreeNode>): CompositeNode(children) {

    /**
     * With children [FAILURE, RUNNING], an update sets this to 1, so the next update skips child
     * 0.
     */
    private var runningChildIndex = 0

    override fun update(): NodeStatus {
        for (childIdx in runningChildIndex until children.size) {
            val child = children[childIdx]
            val status = child.update()
            if (status == NodeStatus.FAILURE) {
                continue
            } else {
                // A running child is resumed on the next update
                if (status != NodeStatus.RUNNING) {
                    runningChildIndex = 0
                } else {
                    runningChildIndex = childIdx
                }
                return status
            }
        }
        // An empty child list also lands here and yields FAILURE.
        runningChildIndex = 0
        return NodeStatus.FAILURE
    }
}
