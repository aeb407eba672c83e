// Stand-in for the bundled JSON library's excluder (gson's Excluder) (only the members the bundled pieces call).
package unnamed;

import java.util.List;

public final class Excluder {
    public List serializeStrategies;
    public List deserializeStrategies;

    public final boolean isExcludedType(Class type, boolean serialize) {
        return false;
    }

    public final boolean isAnonymousOrLocal(Class type) {
        return false;
    }
}
