/*
 * Composite that updates every child on each tick for a fixed duration, ignoring their results. It
 * returns RUNNING until the time is up, then SUCCESS, and the next update starts a new window.
 */
package platform.ai.behaviourtree

class DoForNode(private val durationMs: Long, private val timeProvider: TimeProvider, children: List<TreeNode>) : CompositeNode(children) {

    private var finishTime: Long = 0L
    /**
     * Starting as SUCCESS makes the first update call `start`.
     */
    private var status: NodeStatus = NodeStatus.SUCCESS

    override fun update(): NodeStatus {
        // Any non-RUNNING status, including the SUCCESS just returned, restarts the window. For
        // example, with duration 200 started at 1000, ticks before 1200 return RUNNING and the
        // tick at 1200 returns SUCCESS. With a duration of 0, the first update returns SUCCESS
        // without updating any child.
        if (status != NodeStatus.RUNNING) {
            start()
        }
        status = run()
        return status
    }

    private fun start() {
        finishTime = timeProvider.currentTimeMs + durationMs
    }

    // Updates all children until the duration has elapsed, ignoring their results.
    private fun run(): NodeStatus {
        if (timeProvider.currentTimeMs < finishTime) {
            children.forEach { it.update() }
            return NodeStatus.RUNNING
        }
        return NodeStatus.SUCCESS
    }
}
