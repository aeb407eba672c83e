package unnamed;

/**
 * A row of a printer chooser: the printer's name beside an icon.
 */
public final class PrinterEntry {
    public final String name;
    public final int iconRes;

    public PrinterEntry(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    @Override
    public final String toString() {
        return name;
    }
}
