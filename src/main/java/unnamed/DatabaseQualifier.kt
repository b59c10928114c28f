package unnamed

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

/**
 * Koin qualifiers of the two database driver factories.
 */
enum class DatabaseQualifier : Qualifier {
    GENERAL,
    GPB_SPEC;

    override val value: QualifierValue
        get() = name
}
