// Stand-in for the bundled JSON library's facade (gson's Gson); parse hands on to com.google.code.gson.
package unnamed;

import com.google.gson.Gson;
import java.util.List;

public final class AdapterRegistry {
    public List factories;

    public final Object parse(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }

    public final TypeReader adapterFor(TypeToken typeToken) {
        return null;
    }
}
