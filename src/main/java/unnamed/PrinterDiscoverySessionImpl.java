/*
 * Bridges the print framework's discovery callbacks to the service's printer list. Discovery
 * start, state tracking and validation each ask CustomPrintService.listPrinters for the current
 * printers and report them with addPrinters. service.printers holds what was reported before. On
 * discovery start, any entry in it whose name no longer matches a current printer is removed with
 * removePrinters, and the new list then replaces it. The stop and destroy callbacks do nothing.
 */
package unnamed;

import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrinterDiscoverySession;

import it.custom.printservice.customprintservice.CustomPrintService;

import java.util.ArrayList;
import java.util.List;

public final class PrinterDiscoverySessionImpl extends PrinterDiscoverySession
{

    public PrinterDiscoverySessionImpl(CustomPrintService printService)
    {
    	service = printService;
    }

    @Override
    public final void onDestroy()
    {
    }

    @Override
    public final void onStartPrinterDiscovery(List priorityList)
    {
    	List printers = CustomPrintService.listPrinters(service);
        // On the first discovery start there is no baseline, so nothing is removed.
        if(service.printers != null)
        {
        	// IDs are gathered first and removed in one call after the scan.
        	final ArrayList<PrinterId> printersToRemove = new ArrayList();
            // Remove previously reported printers that are no longer listed
            for(int i = 0; i < service.printers.size(); i++)
            {
            	final String currentPrinter = ((PrinterInfo)service.printers.get(i)).getName();
                Boolean found = Boolean.valueOf(false);
                for(int j = 0; j < printers.size(); j++)
                {
                    final String newPrinter = ((PrinterInfo)printers.get(j)).getName();
                    // Printers match by name, ignoring case, not by PrinterId. For example, an old
                    // "Q3" and a current "q3" count as the same printer, while a renamed printer
                    // counts as gone.
                    if(newPrinter.compareToIgnoreCase(currentPrinter) == 0)
                    {
                        found = Boolean.valueOf(true);
                        break;
                    }
                }
    
                if(!found.booleanValue())
                {
                    printersToRemove.add(((PrinterInfo)service.printers.get(i)).getId());
                }
            }
    
            // The framework is not called when no printer disappeared.
            if(printersToRemove.size() != 0)
            {
            	removePrinters(printersToRemove);
            }
        }
        addPrinters(printers);
        // The current list becomes the baseline for the next discovery start.
        service.printers = (ArrayList)printers;
    }

    @Override
    public final void onStartPrinterStateTracking(PrinterId printerid)
    {
        List printers = CustomPrintService.listPrinters(service);
        addPrinters(printers);
        // Remembered with the printers reported before, so the next discovery start removes it
        // once it is gone.
        if (service.printers != null) {
            // removeAll before addAll keeps each listed printer in the baseline once, even after
            // repeated calls.
            service.printers.removeAll(printers);
            service.printers.addAll(printers);
        }
    }

    @Override
    public final void onStopPrinterDiscovery()
    {
    }

    @Override
    public final void onStopPrinterStateTracking(PrinterId printerid)
    {
    }

    @Override
    public final void onValidatePrinters(List printerids)
    {
        List printers = CustomPrintService.listPrinters(service);
        addPrinters(printers);
        // Remembered with the printers reported before, so the next discovery start removes it
        // once it is gone.
        if (service.printers != null) {
            // removeAll before addAll keeps each listed printer in the baseline once, even after
            // repeated calls.
            service.printers.removeAll(printers);
            service.printers.addAll(printers);
        }
    }

    public final CustomPrintService service;
}
