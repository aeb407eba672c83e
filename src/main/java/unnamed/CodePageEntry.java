/*
 * Groups a font type, a select code and a code page as three ints that the constructor sets
 * together.
 */
package unnamed;

public final class CodePageEntry {
    public int fontType;
    public int selectCode;
    public int codePage;

    public CodePageEntry(final int fontType, final int selectCode, final int codePage) {
        this.fontType = fontType;
        this.selectCode = selectCode;
        this.codePage = codePage;
    }
}
