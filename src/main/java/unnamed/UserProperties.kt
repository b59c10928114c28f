package unnamed

import kotlinx.serialization.Serializable

/**
 * The user's properties sent with AuthResult; the app reads none of them.
 */
@Serializable
class UserProperties
