// Stand-in for the bundled JSON library's tree map (gson's LinkedTreeMap) (only the members the bundled pieces call).
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public final class ObjectMap extends AbstractMap {
    public LinkedNode header;
    public int modCount;
    public int size;

    public final LinkedNode findEntry(Map.Entry entry) {
        return null;
    }

    public final LinkedNode findKey(Object key) {
        return null;
    }

    public final void removeNode(LinkedNode node, boolean unlink) {
    }

    @Override
    public final Set entrySet() {
        return null;
    }
}
