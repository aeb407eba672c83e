/*
 * Receives content shared from other apps and sends it to a stored printer. Once permissions are
 * granted, handleShareIntent loads the shared text, image URIs or rendered PDF pages into static
 * lists and sets shareType. showPrinterPicker then prints straight to the default printer when
 * that option is on and a name matches, or otherwise asks the user to pick one. printWithPrinter
 * starts a PrintTask for the chosen entry. Nothing is loaded unless at least one printer is
 * stored.
 */
package it.custom.printservice.customprintservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.AndroidUtils;
import unnamed.BasePrinter;
import unnamed.CancelFinishListener;
import unnamed.DialogButtonListener;
import unnamed.PdfDocument;
import unnamed.PrintTask;
import unnamed.PrinterChoiceAdapter;
import unnamed.PrinterEntry;
import unnamed.StoredPrinter;
import unnamed.PrinterPrefs;

public class PrintFromShareActivity extends Activity {
    public ProgressDialog progressDialog;
    /**
     * Used as the context for loading preferences and showing dialogs. It is set to this in
     * onCreate before anything reads it.
     */
    public PrintFromShareActivity activity = null;

    public static PrintFromShareActivity instance;
    /**
     * These are static, so the loaded content stays reachable through the class. Each load
     * replaces only the list for its own content type.
     */
    public static ArrayList sharedTexts;
    public static ArrayList sharedImages;
    public static ArrayList pdfPages;
    public static PrinterEntry[] printerItems;
    public static BasePrinter connectedPrinter;

    // 1: text
    // 2: single or multiple image
    // 3: pdf
    public static int shareType;

    public final void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        PrinterPrefs printPrefs = new PrinterPrefs(activity);
        printPrefs.loadSettings();
        // This is checked before the intent is read, so with no stored printer every share ends in
        // this error.
        if (printPrefs.settings.printers.size() == 0) {
            AndroidUtils.showErrorDialog(activity, "No printer installed");
            return;
        }
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String txt = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (txt != null) {
                    sharedTexts = new ArrayList();
                    sharedTexts.add(txt);
                    if (sharedTexts.size() == 0) AndroidUtils.showErrorDialog(activity, "Load Text Error");
                    else {
                        shareType = 1;
                        showPrinterPicker();
                    }
                }
            } else {
                if (type.startsWith("image/")) {
                    Uri img = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (img != null) {
                        sharedImages = new ArrayList();
                        sharedImages.add(img);
                        if (sharedImages.size() == 0) AndroidUtils.showErrorDialog(activity, "Load Image Error");
                        else {
                            shareType = 2;
                            showPrinterPicker();
                        }
                    }
                } else {
                    if ("application/pdf".equals(type)) {
                        boolean opened = false;
                        Uri pdf = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (pdf != null) {
                            String pdfPath = null;
                            try {
                                // A failure to resolve a file path is ignored, and the URI string
                                // is tried below instead.
                                pdfPath = AndroidUtils.getPathFromUri(this, pdf);
                            } catch (Exception ext) {
                            }
                            PdfDocument myPdfDocument = new PdfDocument();
                            try {
                                if (pdfPath != null) {
                                    myPdfDocument.open(pdfPath);
                                    opened = true;
                                }
                            } catch (Exception e) {
                            }
                            // Second attempt: opens the document by the URI's string form, used
                            // when no path was found or opening the path failed.
                            if (!opened) {
                                try {
                                    myPdfDocument.open(pdf.toString());
                                    opened = true;
                                } catch (Exception e) {
                                }
                            }
                            int pdfPageCount = 0;
                            if (!opened) AndroidUtils.showErrorDialog(activity, "Load PDF Error");
                            else {
                                try {
                                    pdfPageCount = myPdfDocument.getPageCount();
                                } catch (Exception e) {
                                }
                                // A page count that throws leaves the count at 0 and shows the
                                // same error.
                                if (pdfPageCount == 0) AndroidUtils.showErrorDialog(activity, "Load PDF Error");
                                else {
                                    pdfPages = new ArrayList();
                                    // Every page is rendered to a bitmap up front. A page that
                                    // fails is skipped, so five pages with page 2 failing give
                                    // four bitmaps. The error is shown only if no page renders.
                                    for (int i = 0; i < pdfPageCount; i++) {
                                        try {
                                            Bitmap pageImg = myPdfDocument.renderPage(i);
                                            pdfPages.add(pageImg);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (pdfPages.size() == 0) AndroidUtils.showErrorDialog(activity, "Load PDF Error");
                                    else {
                                        shareType = 3;
                                        showPrinterPicker();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    // Every stream is kept as given, and an empty list shows "Load Images Error".
                    ArrayList streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (streams != null) {
                        sharedImages = new ArrayList();
                        sharedImages.addAll(streams);
                        if (sharedImages.size() == 0) AndroidUtils.showErrorDialog(activity, "Load Images Error");
                        else {
                            shareType = 2;
                            showPrinterPicker();
                        }
                    }
                }
            } else {
                AndroidUtils.showErrorDialog(activity, "File not supported");
            }
        }
    }

    /**
     * printerIndex is a position in the stored printers list, which has the same order as the
     * picker entries. An index outside that list throws. The PrintTask receives two null string
     * arguments.
     */
    public final void printWithPrinter(int printerIndex) {
        PrinterPrefs printPrefs = new PrinterPrefs(activity);
        printPrefs.loadSettings();
        printerItems = new PrinterEntry[printPrefs.settings.printers.size()];
        StoredPrinter printer = printPrefs.settings.printers.get(printerIndex);
        PrintTask task = new PrintTask(this, printer);
        task.execute(new String[]{null,null});
    }

    public final void showPrinterPicker() {
        PrinterPrefs printPrefs = new PrinterPrefs(activity);
        printPrefs.loadSettings();
        // Builds one picker entry per stored printer, in stored order, each with the launcher
        // icon.
        printerItems = new PrinterEntry[printPrefs.settings.printers.size()];
		for(int i = 0; i < printPrefs.settings.printers.size(); i++) {
            StoredPrinter entry = printPrefs.settings.printers.get(i);
            printerItems[i] = new PrinterEntry(entry.name, R.drawable.ic_launcher);
		}
        if (printPrefs.settings.useDefaultPrn) {
			for(int i = 0; i < printPrefs.settings.printers.size(); i++) {
                StoredPrinter entry = printPrefs.settings.printers.get(i);
                // This is a case-sensitive exact match against defaultPrinter. The first match
                // prints without a dialog; if nothing matches, the picker is shown.
                if (entry.name.compareTo(printPrefs.settings.defaultPrinter) == 0) {
                    printWithPrinter(i);
                    return;
                }
            }
        }
        PrinterChoiceAdapter adapter = new PrinterChoiceAdapter(this, this, printerItems);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(getResources().getString(R.string.select_printer));
        dialog.setAdapter(adapter, new DialogButtonListener(this, 0));
        dialog.setOnCancelListener(new CancelFinishListener());
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // instance and activity are set before super.onCreate, so they are ready if loading starts
        // below.
        instance = this;
        if (activity == null) activity = this;
        super.onCreate(savedInstanceState);
        boolean result = AndroidUtils.requestAppPermissions(this);
        // When this returns false, loading happens only through onRequestPermissionsResult.
        if (result) handleShareIntent();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads only if every permission that the release grants was granted, as in
        // AndroidUtils.requestAppPermissions: storage read and write only before Android 13,
        // READ_MEDIA_IMAGES from it on, Bluetooth from Android 12 on. An empty result array leaves
        // doLoad true. requestCode is not checked.
        boolean doLoad = true;
        for (int i = 0; i < grantResults.length; i++) {
            // For example, on SDK 33 a denied WRITE_EXTERNAL_STORAGE is ignored, while a denied
            // READ_MEDIA_IMAGES stops loading. A denied BLUETOOTH_CONNECT is ignored on SDK 30 but
            // stops loading on SDK 31.
            boolean notOnRelease = permissions[i].endsWith("_EXTERNAL_STORAGE") ? Build.VERSION.SDK_INT >= 33
                    : permissions[i].endsWith(".READ_MEDIA_IMAGES") ? Build.VERSION.SDK_INT < 33
                    : permissions[i].contains(".BLUETOOTH_") && Build.VERSION.SDK_INT < 31;
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !notOnRelease) doLoad = false;
        }
        if (doLoad) handleShareIntent();
    }

}
