/*
 * Leaf node that reports RUNNING until a delay elapses, then reports SUCCESS and re-arms for the
 * next wait.
 */
package platform.ai.behaviourtree

class DelayNode(private val timeProvider: TimeProvider, private val delayTimeMs: () -> Long) : TreeNode {

    private var finishTime = -1L

    override fun update(): NodeStatus {
        // -1 means no wait is armed. The delay is sampled here once per wait, for example now 1000
        // plus 500 gives a finishTime of 1500.
        if (finishTime < 0) {
            finishTime = timeProvider.currentTimeMs + delayTimeMs()
        }
        if (timeProvider.currentTimeMs >= finishTime) {
            // Disarm so that the next update samples a fresh delay.
            finishTime = -1L
            return NodeStatus.SUCCESS
        }
        return NodeStatus.RUNNING
    }
}
