/*
 * Builds a fixed list of name-matching rules once, when the class is initialized. Each NameMatcher
 * pairs a property name from PropertyNames, or a list of names, with an array of Checker
 * instances, and in some entries an extra validator. The final entry is built from
 * PropertyNames.REGEX and DefaultMatcher instead of a single name.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract; it declares no instance members and only holds the static rules list.
 */
public abstract class OperationRules extends BaseRules {
    /**
     * Static and shared by every user of the class. Its entries keep the order in which they are
     * written below.
     */
    public static final List<NameMatcher> rules;

    static {
        // REGEX is passed to checkNotNullParameter before any matcher is built, since the final
        // entry is constructed from it.
        Intrinsics.checkNotNullParameter(PropertyNames.REGEX, "regex");
        // There are 19 entries. Every entry except DATE starts with AnyChecker; DATE uses only
        // NullableChecker. VersionMatcher appears only in the first five entries, with arguments
        // (1,0), (2,0), (2,0), (3,0) and (2,1). Three entries take a third argument: NAME with
        // VarargParamValidator, DATE with SizeChecker, and the NUMBER and OWNER pair with
        // ListChecker. In the final entry, Arrays.copyOf with length 2 makes a same-length copy of
        // the two-checker array, so both AnyChecker and TypeChecker are kept.
        rules = CollectionsKt.listOf(
                new NameMatcher(
                        PropertyNames.ID,
                        new Checker[]{AnyChecker.INSTANCE, new VersionMatcher(1, 0)}),

                new NameMatcher(
                        PropertyNames.NAME,
                        new Checker[]{AnyChecker.INSTANCE, new VersionMatcher(2, 0)},
                        VarargParamValidator.INSTANCE),

                new NameMatcher(
                        PropertyNames.ACCOUNT,
                        new Checker[]{AnyChecker.INSTANCE, NonNullChecker.INSTANCE, new VersionMatcher(2, 0),
                                PositiveChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.BALANCE,
                        new Checker[]{AnyChecker.INSTANCE, NonNullChecker.INSTANCE, new VersionMatcher(3, 0),
                                PositiveChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.CODE,
                        new Checker[]{AnyChecker.INSTANCE, NonNullChecker.INSTANCE, new VersionMatcher(2, 1),
                                PositiveChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.GROUP,
                        new Checker[]{AnyChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.FIELD,
                        new Checker[]{AnyChecker.INSTANCE, IntChecker.INSTANCE, NonNullChecker.INSTANCE,
                                StringChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.HOLDER,
                        new Checker[]{AnyChecker.INSTANCE, TypeChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.KIND,
                        new Checker[]{AnyChecker.INSTANCE, TypeChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.LEVEL,
                        new Checker[]{AnyChecker.INSTANCE, TypeChecker.INSTANCE, StringChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.PRICE,
                        new Checker[]{AnyChecker.INSTANCE, IntChecker.INSTANCE, NonNullChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.QUANTITY,
                        new Checker[]{AnyChecker.INSTANCE, IntChecker.INSTANCE, NonNullChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.DATE,
                        new Checker[]{NullableChecker.INSTANCE},
                        SizeChecker.INSTANCE),

                new NameMatcher(
                        PropertyNames.EXCHANGE,
                        new Checker[]{AnyChecker.INSTANCE, BoolChecker.INSTANCE, IntChecker.INSTANCE,
                                NonNullChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.SET,
                        new Checker[]{AnyChecker.INSTANCE, IntChecker.INSTANCE, NonNullChecker.INSTANCE}),

                new NameMatcher(
                        PropertyNames.RESULT,
                        new Checker[]{AnyChecker.INSTANCE, TypeChecker.INSTANCE}
                ),

                new NameMatcher(
                        CollectionsKt.listOf(
                                PropertyNames.NUMBER,
                                PropertyNames.OWNER),
                        new Checker[]{AnyChecker.INSTANCE},
                        ListChecker.INSTANCE
                ),

                new NameMatcher(
                        PropertyNames.TYPE,
                        new Checker[]{AnyChecker.INSTANCE, LengthChecker.INSTANCE, IntChecker.INSTANCE,
                                NonNullChecker.INSTANCE}),

                new NameMatcher(
                        null, PropertyNames.REGEX, null, DefaultMatcher.INSTANCE,
                        Arrays.copyOf(new Checker[]{AnyChecker.INSTANCE, TypeChecker.INSTANCE}, 2))
        );
    }
}
