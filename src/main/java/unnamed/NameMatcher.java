/*
 * Holds the criteria for matching a declaration: one name, a NameRegex or a collection of names,
 * plus descriptor checkers and an extra check function. The convenience constructors fill one of
 * name or nameList and leave the regex null; only the main constructor can set it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public final class NameMatcher {
    public final PropertyName name;
    public final NameRegex matcherSet;
    public final Collection nameList;
    public final Function1Type additionalChecks;
    public final DescriptorChecker[] matchers;

    public NameMatcher(PropertyName propertyName, NameRegex matcherSet, Collection nameList, Function1Type additionalChecks, DescriptorChecker... matchers) {
        this.name = propertyName;
        this.matcherSet = matcherSet;
        this.nameList = nameList;
        this.additionalChecks = additionalChecks;
        this.matchers = matchers;
    }

    public NameMatcher(PropertyName name, DescriptorChecker[] matchers) {
        this(name, matchers, NoExtraChecks.INSTANCE);
    }

    public NameMatcher(PropertyName name, DescriptorChecker[] matchers, Function1Type additionalChecks) {
        // The checker array is copied, so later changes to the caller's array don't reach this
        // matcher; the main constructor keeps the array it is given.
        this(name, (NameRegex) null, (Collection) null,
                additionalChecks,
                (DescriptorChecker[]) Arrays.copyOf(matchers, matchers.length));
    }

    public NameMatcher(Collection nameList, DescriptorChecker[] matchers, Function1Type additionalChecks) {
        this((PropertyName) null, (NameRegex) null,
                nameList,
                additionalChecks,
                (DescriptorChecker[]) Arrays.copyOf(matchers, matchers.length));
    }

    public NameMatcher(Set names, DescriptorChecker[] matchers) {
        // A Set is a Collection, so this resolves to the collection constructor.
        this((Set) names, matchers, (Function1Type) NoExtraChecksForList.INSTANCE);
    }
}
