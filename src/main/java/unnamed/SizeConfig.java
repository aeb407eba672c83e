package unnamed;

import java.io.Serializable;

/**
 * Serializable holder whose size is 64 until assigned.
 */
public final class SizeConfig implements Serializable {
    public int size = 64;
}
