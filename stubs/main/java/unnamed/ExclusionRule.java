// Stand-in for the bundled JSON library's exclusion strategy (gson's ExclusionStrategy) (only the members the bundled pieces call).
package unnamed;

public interface ExclusionRule {
    boolean skipsField();
}
