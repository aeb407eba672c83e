package unnamed;

import java.util.ArrayList;

/**
 * The print settings and the stored printers that PrinterPrefs loads and saves. Each field is
 * one stored value; the defaults are those that loadSettings falls back to.
 */
public final class PrintConfig {
    /** PropCutType: 1/2 total/partial cut after each item, 3 no cut, 4/5 total/partial cut at end of job. */
    public int mode = ValueFormatter.defaultCutTypeCode(1);
    /** PropPresentation: the presentation length handed to present. */
    public int presentation = 20;
    /** PropFeedEndPage: lines fed at the end of a page. */
    public int feedLines = 2;
    public boolean cropPage = false;
    public boolean removeHF = false;
    public boolean skipWhite = false;
    /** AlignP: align to print before each page. */
    public boolean alignP = false;
    /** AlignC: align to the cutter instead of feeding. */
    public boolean alignC = false;
    public boolean useDefaultPrn = false;
    public String defaultPrinter = "";
    public ArrayList<StoredPrinter> printers = new ArrayList<StoredPrinter>();

    public static int cutTypeFromCode(int code) {
        return code;
    }
}
