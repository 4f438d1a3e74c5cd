/*
 * Tests the native helpers. ProcessID must agree with the JVM's own process id and report an
 * unused id as absent, and ShowPdf must open an existing file quietly but show a message naming a
 * missing one. ShowPdf runs on background threads, because a message box would block the test.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.junit.Test;

public class NativeTest
{
    @Test
    public void processIdIsTheJvmsOwnAndAnUnusedIdDoesNotExist()
    {
        String name = ManagementFactory.getRuntimeMXBean().getName();
        // The runtime name has the form pid@host, so the digits before '@' are the process id.
        int pid = Integer.parseInt(name.substring(0, name.indexOf('@')));
        assertEquals(pid, ProcessID.getPid());
        assertTrue(ProcessID.checkPidExists(pid));
        // Integer.MAX_VALUE is used as an id that no running process holds.
        assertFalse(ProcessID.checkPidExists(Integer.MAX_VALUE));
    }

    @Test
    public void showPdfOpensAnExistingFileAndReportsAMissingOne() throws Exception
    {
        File pdf = File.createTempFile("report", ".pdf");
        pdf.deleteOnExit();
        final String existing = pdf.getPath();
        Thread quiet = TestSupport.inBackground(new Runnable() { public void run() { ShowPdf.Show(existing); } });
        quiet.join(5000);
        // A thread still alive after 5 seconds is taken to be blocked on a message box.
        assertFalse("a message is waiting", quiet.isAlive());

        final String missing = existing + ".missing";
        Thread show = TestSupport.inBackground(new Runnable() { public void run() { ShowPdf.Show(missing); } });
        String message = TestSupport.answerMessage("Unable to show file");
        assertTrue(message, message.contains("Unable to show file: " + missing));
        show.join(5000);
        assertFalse(show.isAlive());
    }
}
