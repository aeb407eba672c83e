// Stand-in for the bundled JSON library's facade (gson's Gson); parse hands on to com.google.code.gson.
package unnamed;

import com.google.gson.Gson;

public final class AdapterRegistry {
    public final Object parse(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }
}
