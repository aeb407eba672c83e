package it.custom.printservice.customprintservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.print.PrintJobInfo;
import android.print.PrinterId;

import it.custom.printservice.standin.PrintSpooler;
import it.custom.printservice.standin.StandInPrinter;

import java.io.File;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPrintServiceTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    PrintSpooler spooler;
    PrinterId printer;

    /** Printer "P" at 127.0.0.8 with cut type 1, as a discovery run reports it. */
    @Before
    public void storePrinter() throws Exception {
        SettingsActivityTest.storePrinters("P");
        SettingsActivityTest.store().edit().putInt("PropCutType", 1).putString("PrinterPortS_0", "127.0.0.8").commit();
        spooler = new PrintSpooler(CustomPrintService.class);
        spooler.discover();
        printer = spooler.printers.get("P").getId();
    }

    /** Two pages of 72 x 36 points: the first all black, the second black in its top half. */
    File pdf() throws Exception {
        File file = folder.newFile();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(new PDRectangle(72, 36));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.addRect(0, i * 18, 72, 36 - i * 18);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void discoveryAddsStoredPrintersAndRemovesDeletedOnes() throws Exception {
        SettingsActivityTest.storePrinters("A", "B");
        spooler.discover();
        assertEquals(Set.of("A", "B"), spooler.printers.keySet());
        SettingsActivityTest.storePrinters("B");
        spooler.discover();
        assertEquals(Set.of("B"), spooler.printers.keySet());
    }

    static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** Cut type 1: each page is fed two lines and fully cut (the driver's cut(0) bytes). */
    @Test
    public void jobPrintsBothPagesAndCompletes() throws Exception {
        try (StandInPrinter standIn = new StandInPrinter(0x8E)) {
            standIn.listen("127.0.0.8", 9100);
            assertEquals(PrintJobInfo.STATE_COMPLETED, spooler.print(printer, pdf(), 1, 20000));
            String cut = "\n\n\u001b!\u0000\u001d!\u0000\u001b3@\n\n\n\u001c\u00c01\u001c\u00c00";
            String[] pages = standIn.receivedText().split(Pattern.quote(cut), -1);
            assertEquals(3, pages.length);
            assertEquals("", pages[2]);
            // a black row is 576 dots: one run of 72 bytes 0xFF
            String row = "\u001b*b3W\u00ff\u00ffH";
            assertEquals(288, count(pages[0], row));
            assertEquals(144, count(pages[1], row));
        }
    }

    @Test
    public void jobFailsWithoutPaperOrPrinter() throws Exception {
        try (StandInPrinter standIn = new StandInPrinter(0x8E)) {
            standIn.listen("127.0.0.8", 9100);
            standIn.status[0] = 1;
            assertEquals(PrintJobInfo.STATE_FAILED, spooler.print(printer, pdf(), 1, 20000));
            assertEquals("No Paper Error", spooler.job.getStatus(null));
        }
        // S'Print (model 0x54) reads its paper out from its own one-byte status, ESC v; on an
        // address of its own, as port 9100 may stay bound a moment after a stand-in closes
        SettingsActivityTest.store().edit().putString("PrinterPortS_0", "127.0.0.9").commit();
        try (StandInPrinter standIn = new StandInPrinter(0x54)) {
            standIn.listen("127.0.0.9", 9100);
            standIn.status[0] = 1;
            assertEquals(PrintJobInfo.STATE_FAILED, spooler.print(printer, pdf(), 1, 20000));
            assertEquals("No Paper Error", spooler.job.getStatus(null));
        }
        assertEquals(PrintJobInfo.STATE_FAILED, spooler.print(printer, pdf(), 1, 20000));
        assertEquals("Open Printer Error", spooler.job.getStatus(null));
        // no room for the copy of the document: a file stands where the cache folder was
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (File file : cache.listFiles()) file.delete();
        assertTrue(cache.delete() && cache.createNewFile());
        assertEquals(PrintJobInfo.STATE_FAILED, spooler.print(printer, pdf(), 1, 20000));
    }

    /** A cancel while the job runs: it stays cancelled and no page reaches the printer. */
    @Test
    public void cancelStopsTheJob() throws Exception {
        try (StandInPrinter standIn = new StandInPrinter(0x8E)) {
            standIn.listen("127.0.0.8", 9100);
            spooler.queue(printer, pdf(), 1);
            spooler.service.requestCancelPrintJob(spooler.job);
            assertEquals(PrintJobInfo.STATE_CANCELED, spooler.waitForEnd(20000));
            CustomPrintService.instance.printJobTask.get(20, TimeUnit.SECONDS);
            PrintSpooler.idle();
            assertEquals(PrintJobInfo.STATE_CANCELED, spooler.job.getState());
            assertFalse(standIn.receivedText().contains("\u001b*b"));
        }
    }
}
