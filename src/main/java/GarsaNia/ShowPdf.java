package GarsaNia;

import biz.fourmation.util.MessageBox;

/**
 *  Utility class which uses native code to show a PDF file using the default application.
 *
 */
public class ShowPdf
{
    private ShowPdf()
    {
    }
    
    /**
     * Set once the native library has loaded, so later calls skip loading it again.
     */
    private static boolean init = false;
    
    /**
     * Both Win32 calls return a value above 32 on success, so a message appears only when the
     * shell open and the direct reader launch both fail.
     */
    public static void Show(String file)
    {
        if(!init)
        {
            System.loadLibrary("4MUtils");
            init = true;
        }
        // If we fail to show the file using Microsoft shell execute then just try to start
        // the Adobe application executable directly
        if( ShellExecute(0, null, file, null, null, SW_SHOWNORMAL) <= 32
            && WinExec("Reader\\Reader\\Acrord32.exe \"" + file + "\"", SW_SHOWNORMAL) <= 32
          )
        {
            MessageBox.showMessageBox("Unable to show file: " + file, 2);
        }
    }

    
    /**
     * Bound to the native library loaded in Show, which must run before this is called.
     */
    private native static int ShellExecute(int window, String operation, String file, String params, String folder, int show);
    
    private native static int WinExec(String cmdLine, int show);
    

     // show-command values passed to ShellExecute and WinExec
    static final int SW_HIDE = 0;
    static final int SW_SHOWNORMAL = 1;
    static final int SW_NORMAL = 1;
    static final int SW_SHOWMINIMIZED = 2;
    static final int SW_SHOWMAXIMIZED = 3;
    static final int SW_MAXIMIZE = 3;
    static final int SW_SHOWNOACTIVATE = 4;
    static final int SW_SHOW = 5;
    static final int SW_MINIMIZE = 6;
    static final int SW_SHOWMINNOACTIVE = 7;
    static final int SW_SHOWNA = 8;
    static final int SW_RESTORE = 9;
    static final int SW_SHOWDEFAULT = 10;
    static final int SW_FORCEMINIMIZE = 11;
    static final int SW_MAX = 11;

}
