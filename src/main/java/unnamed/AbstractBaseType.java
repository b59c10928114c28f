/*
 * Abstract subclass of BaseSerialDescriptor that declares no members of its own.
 */
package unnamed;

public abstract class AbstractBaseType extends BaseSerialDescriptor {

}
