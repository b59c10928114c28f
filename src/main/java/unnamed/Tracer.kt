package unnamed

/**
 * R8 merged the screens' start-up calls into this class by id; what they did is not in the code,
 * so the call has no effect here.
 */
class Tracer(private val id: Int) {
    fun log() = Unit
}
