/*
 * map pulls the constructor type out of the options and hands it to the subclass's mapType;
 * defaultZone is a shared IndexedAction.
 */
package unnamed;

public abstract class TypeMapper extends SubstitutionBase {
    public static final IndexedAction defaultZone;

    static {
        defaultZone = new IndexedAction(20, 0);
    }

    public abstract CoroutineScope2 mapType(ConstructorType type);

    @Override
    public final CoroutineScope2 map(OptionsBase options) {
        return mapType(options.getConstructorType());
    }
}
