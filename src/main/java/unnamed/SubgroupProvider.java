/*
 * A SourceNode that can also hand out a child SourceNode by integer index.
 */
package unnamed;

public interface SubgroupProvider extends SourceNode {
    SourceNode getSubSource(int i);
}
