package unnamed

// Suspend lambda that collects this flow through a sending collector bound to the given scope
fun ChannelBackedFlow.collectToFunction(): suspend (ProducerContext) -> Unit = { scope ->
    (this as OperatorChannelFlow).collectUpstream(SendingFlowCollector(scope))
}
