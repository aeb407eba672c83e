/*
 * Wraps an Android EdgeEffect. releaseEdge releases it and reports whether it has finished, and
 * springConstant is one class-wide SpringConfig.
 */
package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

public final class EdgeGlow {
	public static final SpringConfig springConstant = new SpringConfig(6);

	public EdgeEffect edgeEffect;

	public EdgeGlow(Context ctx) {
		this.edgeEffect = new EdgeEffect(ctx);
	}

	public final boolean releaseEdge() {
		this.edgeEffect.onRelease();

		return this.edgeEffect.isFinished();
	}
}
