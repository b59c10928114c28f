/*
 * Holds report levels for JSR-305 annotations: a global level, a migration level and a
 * per-annotation map, which the constructor sets to one fixed singleton map. Equality, hashing and
 * the text form all use these three values. allIgnored is computed once from the two levels.
 */
package unnamed;

import java.util.Map;

public final class Jsr305Settings {

    public final AnnotationReportLevel globalLevel;

    public final AnnotationReportLevel migrationLevel;

    public final Map userDefinedLevels;

    /**
     * True only when both globalLevel and migrationLevel are IGNORE; fixed at construction because
     * both levels are final.
     */
    public final boolean allIgnored;

    public Jsr305Settings(AnnotationReportLevel globalLevel, AnnotationReportLevel migrationLevel) {
        Map userDefinedLevels = EmptyMapSingleton.INSTANCE;
        this.globalLevel = globalLevel;
        this.migrationLevel = migrationLevel;
        this.userDefinedLevels = userDefinedLevels;
        AndroidUtils.createLazy(new IndexedLambda(15, this));
        AnnotationReportLevel ignore = AnnotationReportLevel.IGNORE;
        this.allIgnored = globalLevel == ignore && migrationLevel == ignore;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Jsr305Settings)) {
            return false;
        } else {
            Jsr305Settings settings = (Jsr305Settings) other;
            if (this.globalLevel != settings.globalLevel) {
                return false;
            } else if (this.migrationLevel != settings.migrationLevel) {
                return false;
            } else {
                return oj2.i(this.userDefinedLevels, settings.userDefinedLevels);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.globalLevel.hashCode() * 31;
        AnnotationReportLevel migration = this.migrationLevel;
        // A null migration level adds 0 to the hash, while globalLevel is dereferenced directly
        // and so must be non-null.
        return (result + (migration == null ? 0 : migration.hashCode())) * 31 + this.userDefinedLevels.hashCode();
    }

    @Override
    public final String toString() {
        return "Jsr305Settings(globalLevel=" + this.globalLevel + ", migrationLevel=" + this.migrationLevel
                + ", userDefinedLevelForSpecificAnnotation=" + this.userDefinedLevels + ")";
    }
}
