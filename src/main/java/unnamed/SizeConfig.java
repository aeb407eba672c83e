package unnamed;

import java.io.Serializable;

/**
 * Serializable holder whose line spacing is 64 until assigned.
 */
public final class SizeConfig implements Serializable {
    public int lineSpacing = 64;
}
