package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterDriverTest {
    private static String text(int[] command) {
        return new String(AndroidUtils.toByteArray(command), StandardCharsets.ISO_8859_1);
    }

    /** Each kind of factory entry prints text, a bitmap and a full cut; an unknown id has no driver. */
    @Test
    public void factoryDriversPrintTextBitmapAndCut() throws Exception {
        Object[][] kinds = {
            {0x8E, Q1Q3Printer.class, Q1Q3Printer.FULL_CUT_CMD},
            {0x9F, MPlus2Printer.class, MPlus2Printer.FEED_CMD},
            {595, Tg2460hPrinter.class, Tg2460hPrinter.cutCommand},
            {600, CustomK3LotteryPrinter.class, CustomK3LotteryPrinter.FULL_CUT_CMD},
        };
        Bitmap black = Bitmap.createBitmap(64, 2, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        for (Object[] kind : kinds) {
            RecordingTransport transport = new RecordingTransport();
            BasePrinter printer = AndroidUtils.createProtocolHandler((Integer) kind[0], transport);
            assertEquals(kind[1], printer.getClass());
            printer.printText("a\r\nb\u0151");
            assertTrue(printer.printBitmap(black));
            printer.cut(0);
            String out = transport.received();
            // the line break stays one; the first non-ASCII character selects page 437 (code 0), then
            // page 852 (code 18) that holds the o with double acute, 0x8B there
            assertTrue(out.contains("a\nb\u001bt\u001ct\u0000\u0000\u001bt\u001ct\u0000\u0012\u008b"));
            // every row is black: one run of paperWidth / 8 bytes 0xFF
            int rows = 2 * printer.paperWidth / 64;
            String row = "\u001b*b3W\u00ff\u00ff" + (char) (printer.paperWidth / 8);
            assertEquals(rows, out.split(java.util.regex.Pattern.quote(row), -1).length - 1);
            assertTrue(out.contains("\u001b*b2M"));
            assertTrue(out.endsWith(text((int[]) kind[2])));
        }
        assertNull(AndroidUtils.createProtocolHandler(12345, new RecordingTransport()));
    }

    /** Alignment 0 aligns to the print position (GS F6), 1 to the cutter (GS F8). */
    @Test
    public void alignZeroAndOneSendTheirOwnCommands() throws Exception {
        for (int id : new int[] {600, 0x9F, 572}) {
            RecordingTransport transport = new RecordingTransport();
            BasePrinter printer = AndroidUtils.createProtocolHandler(id, transport);
            transport.sent.reset();
            printer.align(0);
            printer.align(1);
            assertEquals("\u001d\u00f6\u001d\u00f8", transport.received());
        }
    }

    /** The error of a mid-grey dot reaches the pixel below-right, not the one below a second time. */
    @Test
    public void ditheringSpreadsBelowRight() throws Exception {
        RecordingTransport transport = new RecordingTransport();
        BasePrinter printer = AndroidUtils.createProtocolHandler(0x8E, transport);
        printer.paperWidth = 8;
        Bitmap image = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.rgb(128, 128, 128));
        image.setPixel(0, 1, Color.rgb(85, 85, 85));
        printer.printBitmap(image);
        // 85 plus 5/16 of 128 is 125: a dot; with the 1/16 added too it would be 133, no dot
        String out = transport.received();
        assertEquals(2, out.split("\u001b\\*b1W\u0080", -1).length - 1);
    }
}
