// Stand-in for Android's PDF renderer (android.graphics.pdf.PdfRenderer, whose natives Robolectric
// lacks): a Robolectric shadow that hands on to Apache PDFBox to count and draw the pages.
package it.custom.printservice.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject PdfRenderer realRenderer;
    PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Opens a page even while another is open, unlike PdfRenderer, which throws
        // IllegalStateException then.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        PDDocument document;
        int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            return (int) document.getPage(index).getMediaBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) document.getPage(index).getMediaBox().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // The clip, transform and render mode are ignored: the page is scaled by the width
            // ratio, drawn at the top left and cropped to the bitmap, whereas PdfRenderer applies
            // them.
            BufferedImage image = new PDFRenderer(document).renderImage(index, destination.getWidth() / (float) getWidth(), ImageType.ARGB);
            int w = Math.min(image.getWidth(), destination.getWidth()), h = Math.min(image.getHeight(), destination.getHeight());
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            Bitmap page = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            new android.graphics.Canvas(destination).drawBitmap(page, 0, 0, null);
        }

        @Implementation
        protected void close() {
        }
    }
}
