package GarsaNia;

import java.awt.Frame;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;

/**
 * Static methods for obtaining a print job at a requested printer resolution.
 */
public class PrinterUtils {

    /**
     * Obtain a PrintJob for printing from the supplied java.awt.Frame. The job name is as
     * supplied. The printer resolution is as requested and the quality is always HIGH.
     * Falls back to a print job without page attributes if these cannot be applied.
    */
    public static PrintJob getPrintJob(Frame windowFrame, String jobName, int resolution) {
        
        // Toolkit.getPrintJob returns null if the user cancels the print dialog, so callers must
        // handle null.
        PrintJob job = null;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        
        // Request the given resolution and high print quality.
        try {
            PageAttributes pageAttributes = new PageAttributes();
            // A resolution of zero or less throws IllegalArgumentException. That case reaches the
            // generic catch and falls back to default settings.
            pageAttributes.setPrinterResolution(resolution);
            pageAttributes.setPrintQuality(PageAttributes.PrintQualityType.HIGH);

            job = toolkit.getPrintJob(windowFrame, jobName, null, pageAttributes);
        }
        // Where PageAttributes is not available a NoClassDefFoundError is thrown
        catch (NoClassDefFoundError error) {
            job = toolkit.getPrintJob(windowFrame, jobName, null);
        }
        // Should any other error occur, report it to the system error stream
        // and use the default page settings.
        catch (Exception exception) {
            System.err.println(exception.getMessage());
            exception.printStackTrace(System.err);
            job = toolkit.getPrintJob(windowFrame, jobName, null);
        }

        return job;
    }
}
