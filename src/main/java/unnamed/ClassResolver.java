/*
 * Interface for listing a package's entries, finding one by vo id, and testing a name.
 */
package unnamed;

import java.util.Collection;

public interface ClassResolver {
    Collection findAll(ve0 packageName);

    po findClassByClassId(vo classId);

    boolean hasMember(ve0 packageName, bi1 name);
}
