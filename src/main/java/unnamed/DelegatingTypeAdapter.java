package unnamed;

import java.util.List;

/**
 * Picks the real adapter on first read and caches it.
 */
public final class DelegatingTypeAdapter extends TypeReader {
	public final FactoryRef typeToken;
	public final AdapterRegistry gson;
	public final TypeToken targetType;
	public final boolean skipDeserialize;
	public final boolean skipSerialize;
	public TypeReader delegate;

	public DelegatingTypeAdapter(FactoryRef skipPast, boolean aPrivatePart, boolean serDelegate, AdapterRegistry thisAsDelegate, TypeToken jsonAdapterFactory) {
		
		this.typeToken = skipPast;
		this.skipDeserialize = aPrivatePart;
		this.skipSerialize = serDelegate;
		this.gson = thisAsDelegate;
		this.targetType = jsonAdapterFactory;
	}

	@Override
	public final Object read(JsonReader in) {
		// When skipDeserialize is set, the value is consumed and returned as null, and no delegate
		// is resolved.
		if (this.skipDeserialize) {
			in.skipValue();
			return null;
		} else {
			return this.resolveDelegate().read(in);
		}
	}

	public final TypeReader resolveDelegate() {
		TypeReader d = this.delegate;
		if (d != null) {
			return d;
		} else {
			// Takes the first factory after typeToken that adapts targetType. If typeToken is not
			// registered, the search starts at the first factory.
			boolean skipPastReached = !this.gson.factories.contains(this.typeToken);

			for (TypeAdapterFactory factory : (List<TypeAdapterFactory>) this.gson.factories) {
				if (!skipPastReached) {
					if (factory == this.typeToken) {
						skipPastReached = true;
					}
				} else {
					d = factory.adapt(this.gson, this.targetType);
					if (d != null) {
						this.delegate = d;
						return d;
					}
				}
			}

			// Thrown when no later factory returns an adapter. Nothing is cached in that case.
			throw new IllegalArgumentException("GSON cannot serialize " + this.targetType);
		}
	}
}
