/*
 * Reads a JSON null, an array of [key, value] pairs, or an object into a new map from the supplied
 * constructor. The two adapters read keys and values in sequence, each wrapped in a
 * RuntimeTypeAdapter, so a key must be read before its value. Both forms reject a key whose put
 * replaces a non-null value.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;

public final class MapTypeAdapter extends TypeReader {
    public final RuntimeTypeAdapter keyAdapter;
    public final RuntimeTypeAdapter valueAdapter;
    public final ObjectConstructor constructor;

    public final MapTypeAdapterFactory factory;
    
    public MapTypeAdapter(MapTypeAdapterFactory factory, AdapterRegistry context,
            Type keyType, TypeReader keyTypeAdapter, Type valueType, TypeReader valueTypeAdapter, ObjectConstructor mapConstructor) {
        this.factory = factory;
        // Each wrapper keeps the registry and declared type beside the given adapter; reading goes
        // only through the adapter.
        keyAdapter = new RuntimeTypeAdapter(context, keyTypeAdapter, keyType);
        valueAdapter = new RuntimeTypeAdapter(context, valueTypeAdapter, valueType);
        constructor = mapConstructor;
    }
    
    @Override
    public final Object read(JsonReader jsonReader) {
        Map<Object, Object> mapInstance;
        int tokenType = jsonReader.peek();

        if (tokenType == 9) { // null
            jsonReader.nextNull();
            return null;
        } else {
            mapInstance = (Map<Object, Object>) constructor.construct();
            // Example: [[1,"a"],[2,"b"]] gives two entries, while [[1,"a"],[1,"b"]] fails on the
            // second pair with duplicate key: 1.
            if (tokenType == 1) { // entries as [key, value] arrays

                // The outer array is opened once. Each entry is its own inner array, which endArray()
                // closes after the key and value are read.
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginArray();
                    Object key = keyAdapter.read(jsonReader);
                    // The value is read before put, so on a duplicate both tokens of the pair are
                    // already consumed when JsonSyntaxException is thrown.
                    if (mapInstance.put(key, valueAdapter.read(jsonReader)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                    jsonReader.endArray();
                }
                jsonReader.endArray();
            } else {

                // Object form: beginObject() opens it, and endObject() closes it after the last pair.
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    // Throws NullPointerException if the shared CodePageUtils instance is null,
                    // and rejects a StubJsonReader the same way before any key is read.
                    Objects.requireNonNull(CodePageUtils.INSTANCE);
                    if (jsonReader instanceof StubJsonReader) {
                        throw new NullPointerException();
                    } else {
                        // A peeked state of 0 means nothing has been peeked yet, so doPeek() computes
                        // it.
                        int i = jsonReader.peeked;
                        if (i == 0) {
                            i = jsonReader.doPeek();
                        }
                        // Only peeked states 13, 12 and 14 pass; they are replaced by 9, 8 and 10
                        // before the key adapter reads, so the name is consumed through that
                        // adapter.
                        if (i == 13) {
                            jsonReader.peeked = 9;
                        } else if (i == 12) {
                            jsonReader.peeked = 8;
                        } else if (i == 14) {
                            jsonReader.peeked = 10;
                        } else {
                            // Any other token is not a name. The reported line number is lineNumber plus
                            // one.
                            StringBuilder stringBuilder = TextBuilder.newBuilder("Expected a name but was ");
                            stringBuilder.append(TextBuilder.tokenName(jsonReader.peek()));
                            stringBuilder.append(" ");
                            stringBuilder.append(" at line ");
                            stringBuilder.append(jsonReader.lineNumber + 1);
                            stringBuilder.append(" column ");
                            stringBuilder.append(jsonReader.getColumnNumber());
                            stringBuilder.append(" path ");
                            String path = jsonReader.getPath();
                            stringBuilder.append(path);
                            throw new IllegalStateException(stringBuilder.toString());
                        }
                    }
                    Object key = keyAdapter.read(jsonReader);
                    if (mapInstance.put(key, valueAdapter.read(jsonReader)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }
                // Closes the object once hasNext reports no more members; a duplicate key or a bad
                // name throws before this point.
                jsonReader.endObject();
            }
            return mapInstance;
        }
    }
}
