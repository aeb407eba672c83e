// Stand-in for the bundled JSON library's tree map's key-iterator marker (gson's LinkedTreeMap) (only the members the bundled pieces call).
package unnamed;

public final class KeyIteratorMarker {
}
