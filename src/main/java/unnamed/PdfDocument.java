package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * A PDF file opened for printing: its page count and each page drawn on a white bitmap, one
 * pixel a point.
 */
public final class PdfDocument {
    public PdfRenderer renderer;

    /**
     * Throws when the file can't be opened or isn't a PDF.
     */
    public final void open(String path) {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    public final int getPageCount() {
        return renderer.getPageCount();
    }

    public final Bitmap renderPage(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // Transparent pixels would read as ink, so the page is drawn on white.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        page.close();
        return bitmap;
    }
}
