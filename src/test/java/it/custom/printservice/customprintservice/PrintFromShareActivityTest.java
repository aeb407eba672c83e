package it.custom.printservice.customprintservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import it.custom.printservice.standin.StandInPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AndroidUtils;

@RunWith(RobolectricTestRunner.class)
public class PrintFromShareActivityTest {
    /** What the drivers send before a cut or a presentation: ESC ! 0, GS ! 0, ESC 3 64. */
    static final String RESET = "\u001b!\u0000\u001d!\u0000\u001b3@";

    /** Q1/Q3 (model 0x8E) cut: three feeds, then 1C C0 31 (full) or 32 (partial), 1C C0 30. */
    static String cut(char kind) {
        return RESET + "\n\n\n\u001c\u00c0" + kind + "\u001c\u00c00";
    }

    /** Raster rows of 576 dots as the driver sends them, run-length coded: all 72 bytes black (H), or the first 36 ($). */
    static final String ROW_ALL = "\u001b*b3W\u00ff\u00ffH", ROW_HALF = "\u001b*b3W\u00ff\u00ff$";

    static int count(String out, String part) {
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    /** What Android 13 and later grant of the app's permissions: all but storage read and write. */
    static void grant() {
        for (String permission : AndroidUtils.permissions) {
            if (!permission.endsWith("_EXTERNAL_STORAGE")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
    }

    /** The network printer on port 9100, which a stand-in closed just before may hold until its accept thread wakes. */
    static StandInPrinter listening(int modelId) throws Exception {
        StandInPrinter printer = new StandInPrinter(modelId);
        for (int i = 0; ; i++) {
            try {
                printer.listen("127.0.0.1", 9100);
                return printer;
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the print job to finish the activity and for the printer to receive the end of the job. */
    static String waitForJob(Activity activity, StandInPrinter printer, String end) throws Exception {
        for (int i = 0; i < 200 && !(activity.isFinishing() && printer.receivedText().endsWith(end)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return printer.receivedText();
    }

    static Uri file(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A picture 64 dots wide and 2 high, black from the left edge for its first blackWidth dots. */
    static Bitmap picture(int blackWidth) {
        Bitmap bitmap = Bitmap.createBitmap(64, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < blackWidth; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        return bitmap;
    }

    /** Permissions asked first; once granted, the picker's choice prints both lines, a feed, the cut and the presentation. */
    @Test
    public void textPrintsAfterPermissionsThroughThePicker() throws Exception {
        SettingsActivityTest.storePrinters("P");
        SettingsActivityTest.store().edit().putInt("PropCutType", 1).putInt("PropPresentation", 40).putInt("PropFeedEndPage", 3).commit();
        try (StandInPrinter printer = listening(0x9A)) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "line one\nline two");
            PrintFromShareActivity activity = Robolectric.buildActivity(PrintFromShareActivity.class, intent).setup().get();
            assertEquals(Arrays.asList(AndroidUtils.permissions), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
            assertNull(latestDialog());
            // Android 13 and later deny storage read and write, the first two, and grant the rest
            int[] granted = new int[AndroidUtils.permissions.length];
            granted[0] = granted[1] = PackageManager.PERMISSION_DENIED;
            activity.onRequestPermissionsResult(1, AndroidUtils.permissions, granted);
            AlertDialog picker = latestDialog();
            assertEquals(1, picker.getListView().getAdapter().getCount());
            shadowOf(picker).clickOnItem(0);
            // KPM216HII (model 0x9A): three feeds, the full cut ESC i, presentation 40 as GS e 3 5 (40 / 8)
            String end = "\n\n\n" + RESET + "\u001bi" + RESET + "\u001de\u0003\u0005";
            String out = waitForJob(activity, printer, end);
            assertTrue(out, out.contains("line one\nline two"));
            assertTrue(out, out.endsWith(end));
        }
    }

    /** With the default printer set the picker is skipped; each picture's rows, then one cut at the end of the job. */
    @Test
    public void imagesPrintOnTheDefaultPrinter() throws Exception {
        grant();
        SettingsActivityTest.storePrinters("A", "B");
        SettingsActivityTest.store().edit().putInt("PropCutType", 4).putBoolean("UseDefaultPrn", true).putString("DefaultPrinter", "B").commit();
        Uri black = file("black.png", picture(64)), half = file("half.png", picture(32));
        String end = "\n\n" + cut('1');
        try (StandInPrinter printer = listening(0x8E)) {
            Intent one = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, black);
            Activity activity = Robolectric.buildActivity(PrintFromShareActivity.class, one).setup().get();
            assertTrue(latestDialog() instanceof ProgressDialog);
            String out = waitForJob(activity, printer, end);
            // 64 x 2 dots scaled to the paper's 576 are 18 rows
            assertEquals(18, count(out, ROW_ALL));
            assertEquals(1, count(out, cut('1')));
        }
        try (StandInPrinter printer = listening(0x8E)) {
            Intent two = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(black, half)));
            String out = waitForJob(Robolectric.buildActivity(PrintFromShareActivity.class, two).setup().get(), printer, end);
            assertEquals(18, count(out, ROW_ALL));
            assertEquals(18, count(out, ROW_HALF));
            assertTrue(out.indexOf(ROW_ALL) < out.indexOf(ROW_HALF));
            assertEquals(1, count(out, cut('1')));
        }
    }

    /** S'Print (model 0x54) reads its status with ESC v: three black pictures print their rows at its 384 dots. */
    @Test
    public void imagesPrintOnAnSPrint() throws Exception {
        grant();
        SettingsActivityTest.storePrinters("P");
        SettingsActivityTest.store().edit().putBoolean("UseDefaultPrn", true).putString("DefaultPrinter", "P").commit();
        ArrayList<Uri> pictures = new ArrayList<>();
        for (int[] size : new int[][] {{96, 4}, {288, 6}, {576, 3}}) {
            Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            pictures.add(file(size[0] + ".png", bitmap));
        }
        try (StandInPrinter printer = listening(0x54)) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
            // the raster's end (ESC * r 0 e), then the feed
            String out = waitForJob(Robolectric.buildActivity(PrintFromShareActivity.class, intent).setup().get(), printer, "\u001b*r0e\n\n\n");
            // a black row of 384 dots: GS W, its length 48 ("0"), then the 48 bytes
            assertEquals(16 + 8 + 2, count(out, "\u001dW0" + "\u00ff".repeat(48)));
        }
    }

    /** A PDF of 200 x 100 point pages, each with one black rectangle {x, y, width, height}, or none. */
    static Intent pdf(String name, int[]... rectangles) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            for (int[] r : rectangles) {
                PDPage page = new PDPage(new PDRectangle(200, 100));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    if (r != null) content.addRect(r[0], r[1], r[2], r[3]);
                    content.fill();
                }
            }
            document.save(file);
        }
        return new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    /**
     * Each page of a PDF prints its rows, then the align-to-cutter command and a partial cut; with
     * crop and skip-white a blank page is left out and the next page prints cropped to its content.
     */
    @Test
    public void pdfPagesPrintWithAPartialCutEach() throws Exception {
        grant();
        SettingsActivityTest.storePrinters("P");
        SettingsActivityTest.store().edit().putInt("PropCutType", 2).putBoolean("AlignC", true).commit();
        // align to the cutter (1D F8) instead of a feed, then the partial cut
        String pageEnd = "\u001d\u00f8" + cut('2');
        try (StandInPrinter printer = listening(0x8E)) {
            Intent intent = pdf("two.pdf", new int[] {0, 0, 200, 100}, new int[] {0, 0, 100, 100});
            Activity activity = Robolectric.buildActivity(PrintFromShareActivity.class, intent).setup().get();
            shadowOf(latestDialog()).clickOnItem(0);
            String out = waitForJob(activity, printer, pageEnd);
            // a 200 x 100 point page scaled to 576 dots is 288 rows
            assertEquals(288, count(out, ROW_ALL));
            assertEquals(288, count(out, ROW_HALF));
            assertEquals(2, count(out, pageEnd));
            assertTrue(out.lastIndexOf(ROW_ALL) < out.indexOf(pageEnd) && out.indexOf(pageEnd) < out.indexOf(ROW_HALF));
        }
        SettingsActivityTest.store().edit().putBoolean("CropPage", true).putBoolean("SkipWhite", true).commit();
        try (StandInPrinter printer = listening(0x8E)) {
            Activity activity = Robolectric.buildActivity(PrintFromShareActivity.class, pdf("blank.pdf", null, new int[] {50, 25, 100, 50})).setup().get();
            shadowOf(latestDialog()).clickOnItem(0);
            String out = waitForJob(activity, printer, pageEnd);
            // the rectangle, cropped to the dots sampled on it (92 x 44), scaled to 576 x 275
            assertEquals(275, count(out, ROW_ALL));
            assertEquals(1, count(out, pageEnd));
        }
        // from the downloads provider, whose document id on recent releases is "raw:" and the path
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Intent download = pdf("download.pdf", new int[] {50, 25, 100, 50});
        download.putExtra(Intent.EXTRA_STREAM, DocumentsContract.buildDocumentUri(downloads.providerInfo.authority,
                "raw:" + new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.pdf").getPath()));
        try (StandInPrinter printer = listening(0x8E)) {
            Activity activity = Robolectric.buildActivity(PrintFromShareActivity.class, download).setup().get();
            shadowOf(latestDialog()).clickOnItem(0);
            assertEquals(275, count(waitForJob(activity, printer, pageEnd), ROW_ALL));
        }
    }

    /** No stored printer, a share of no known type, and a printer that does not open each end in their message. */
    @Test
    public void errorsShowTheirDialog() throws Exception {
        grant();
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "x");
        Robolectric.buildActivity(PrintFromShareActivity.class, text).setup();
        assertEquals("No printer installed", shadowOf(latestDialog()).getMessage());

        SettingsActivityTest.storePrinters("P");
        Robolectric.buildActivity(PrintFromShareActivity.class, new Intent(Intent.ACTION_SEND)).setup();
        assertEquals("File not supported", shadowOf(latestDialog()).getMessage());

        // a network printer that does not answer, and a connection type that no kind opens
        for (int type : new int[] {1, 9}) {
            SettingsActivityTest.store().edit().putInt("PrinterPortType_0", type).commit();
            Activity activity = Robolectric.buildActivity(PrintFromShareActivity.class, text).setup().get();
            shadowOf(latestDialog()).clickOnItem(0);
            AlertDialog retry = latestDialog();
            for (int i = 0; i < 200 && retry instanceof ProgressDialog; i++) {
                Thread.sleep(50);
                retry = latestDialog();
            }
            assertEquals("Open Printer Error. Do you want to retry?", shadowOf(retry).getMessage());
            assertFalse(activity.isFinishing());
        }
    }
}
