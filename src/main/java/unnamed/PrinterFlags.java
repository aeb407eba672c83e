/*
 * Holds fifteen boolean status flags decoded from a bit mask by fromBits, and equals compares all
 * fifteen one by one. A new instance has every flag false, so any bit not set in the mask stays
 * false.
 */
package unnamed;

public final class PrinterFlags {
    /**
     * Set from mask 1 (bit 0); each bitN field below is set from mask 1 << N, for example bit10
     * from 1024.
     */
    public boolean paperOut;
    public boolean bit10;
    public boolean bit11;
    public boolean bit13;
    public boolean bit14;
    public boolean bit16;
    public boolean bit19;
    public boolean bit2;
    public boolean bit22;
    public boolean bit24;
    public boolean bit26;
    public boolean bit27;
    public boolean bit5;
    public boolean bit8;
    public boolean bit9;

    /**
     * Assigns false to every flag, which matches Java's default for boolean fields.
     */
    public PrinterFlags() {
        this.paperOut = false;
        this.bit2 = false;
        this.bit5 = false;
        this.bit8 = false;
        this.bit9 = false;
        this.bit10 = false;
        this.bit11 = false;
        this.bit13 = false;
        this.bit14 = false;
        this.bit16 = false;
        this.bit19 = false;
        this.bit22 = false;
        this.bit24 = false;
        this.bit26 = false;
        this.bit27 = false;
    }

    /**
     * A field is set when its bit in bits is 1, and every other bit is ignored. Example: bits =
     * 0x205 (517) sets paperOut, bit2 and bit9.
     */
    public static PrinterFlags fromBits(long bits) {
        PrinterFlags prn_flags = new PrinterFlags();
        // Bits 1, 3, 4, 6, 7, 12, 15, 17, 18, 20, 21, 23, 25 and 28 upward have no field and are
        // dropped. For example, bits = 8 (bit 3) gives an object equal to new PrinterFlags().
        if ((1 & bits) != 0) {
            prn_flags.paperOut = true;
        }
        if ((4 & bits) != 0) {
            prn_flags.bit2 = true;
        }
        if ((32 & bits) != 0) {
            prn_flags.bit5 = true;
        }
        if ((256 & bits) != 0) {
            prn_flags.bit8 = true;
        }
        if ((512 & bits) != 0) {
            prn_flags.bit9 = true;
        }
        if ((1024 & bits) != 0) {
            prn_flags.bit10 = true;
        }
        if ((2048 & bits) != 0) {
            prn_flags.bit11 = true;
        }
        if ((8192 & bits) != 0) {
            prn_flags.bit13 = true;
        }
        if ((16384 & bits) != 0) {
            prn_flags.bit14 = true;
        }
        if ((65536 & bits) != 0) {
            prn_flags.bit16 = true;
        }
        if ((524288 & bits) != 0) {
            prn_flags.bit19 = true;
        }
        if ((4194304 & bits) != 0) {
            prn_flags.bit22 = true;
        }
        if ((16777216 & bits) != 0) {
            prn_flags.bit24 = true;
        }
        if ((67108864 & bits) != 0) {
            prn_flags.bit26 = true;
        }
        if ((134217728 & bits) != 0) {
            prn_flags.bit27 = true;
        }
        return prn_flags;
    }

    /**
     * Two objects built by fromBits are equal exactly when their masks agree on the fifteen mapped
     * bits, so 0x205 and 0x20D (extra bit 3) compare equal. A non-PrinterFlags argument, null
     * included, fails the instanceof check and gives false.
     */
    @Override
    public final boolean equals(Object other) {
        PrinterFlags flags;
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrinterFlags)) {
            return false;
        }
        flags = (PrinterFlags) other;
        if (this.paperOut != flags.paperOut) {
            return false;
        }
        if (this.bit2 != flags.bit2) {
            return false;
        }
        if (this.bit5 != flags.bit5) {
            return false;
        }
        if (this.bit8 != flags.bit8) {
            return false;
        }
        if (this.bit9 != flags.bit9) {
            return false;
        }
        if (this.bit10 != flags.bit10) {
            return false;
        }
        if (this.bit11 != flags.bit11) {
            return false;
        }
        if (this.bit13 != flags.bit13) {
            return false;
        }
        if (this.bit14 != flags.bit14) {
            return false;
        }
        if (this.bit16 != flags.bit16) {
            return false;
        }
        if (this.bit19 != flags.bit19) {
            return false;
        }
        if (this.bit22 != flags.bit22) {
            return false;
        }
        if (this.bit24 != flags.bit24) {
            return false;
        }
        if (this.bit26 != flags.bit26) {
            return false;
        }
        return this.bit27 == flags.bit27;
    }
}
