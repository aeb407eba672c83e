// Stand-in for the bundled JSON library's tree value (gson's JsonElement) (only the members the bundled pieces call).
package unnamed;

public abstract class BaseValue {
}
