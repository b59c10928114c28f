package unnamed

/**
 * The step SplashScreenActivity runs on the first launch. R8 merged its body into a class keyed by id and
 * no branch of it is left in the tree, so it has nothing to run.
 */
class FirstOpenSetup(private val id: Int) {
    fun run() = Unit
}
