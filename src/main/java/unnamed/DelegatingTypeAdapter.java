/*
 * Reads a value through the first adapter that follows skipPast in gson's factory list, or skips
 * the value entirely when skipDeserialize is set.
 */
package unnamed;

import java.util.List;

public final class DelegatingTypeAdapter extends TypeReader {
	public final FactoryRef skipPast;
	public final AdapterRegistry gson;
	public final TypeToken targetType;
	public final boolean skipDeserialize;
	public final boolean skipSerialize;
	public TypeReader delegate;

	public DelegatingTypeAdapter(FactoryRef skipPast, boolean skipDeserialize, boolean skipSerialize, AdapterRegistry gson, TypeToken targetType) {
		
		this.skipPast = skipPast;
		this.skipDeserialize = skipDeserialize;
		this.skipSerialize = skipSerialize;
		this.gson = gson;
		this.targetType = targetType;
	}

	@Override
	public final Object read(JsonReader in) {
		// Skipping consumes the whole JSON value, so the reader ends up positioned after it.
		if (this.skipDeserialize) {
			in.skipValue();
			return null;
		} else {
			return this.resolveDelegate().read(in);
		}
	}

	public final TypeReader resolveDelegate() {
		// The adapter found is cached in delegate, so the factory search runs once per instance.
		// When no factory adapts targetType, an IllegalArgumentException is thrown and the next
		// call searches again.
		TypeReader d = this.delegate;
		if (d != null) {
			return d;
		} else {
			// Takes the first factory after skipPast that adapts targetType. If skipPast is not
			// registered, the search starts at the first factory.
			boolean skipPastReached = !this.gson.factories.contains(this.skipPast);

			for (TypeAdapterFactory factory : (List<TypeAdapterFactory>) this.gson.factories) {
				if (!skipPastReached) {
					if (factory == this.skipPast) {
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

			throw new IllegalArgumentException("GSON cannot serialize " + this.targetType);
		}
	}
}
