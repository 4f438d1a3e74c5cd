package GarsaNia;

/** Class to implement method for getting current process ID.
 *  
 *  Needs SS2Proc library which is compiled for the correct platform.
 */
public class ProcessID {
	/**
	 * Set once in the static initializer. When false, getPid returns -1 and checkPidExists returns
	 * true without calling native code.
	 */
	private static boolean loaded = false;
	static {
		try {
			System.loadLibrary("SS2Proc");
			loaded        = true;
		}
		catch (UnsatisfiedLinkError e) {
			loaded = false;
			System.err.println(e.getLocalizedMessage());
		}
	}

	/** Try to get process ID from native library.
	 *  If the native library SS2Proc
	 *  is not present, return an invalid code: -1.
	 */
	public static final int getPid() {
		if (!loaded)
			return -1;
		return _getPid();
	}
	private static final native int _getPid();

	/** Try to determine if a process ID corresponds to a valid process
	 *  on the system.
	 *  If the native library SS2Proc
	 *  is not present, return true, since we don't know either way.
	 */
	public static final boolean checkPidExists(int pid) {
		if (!loaded)
			return true;
		// Any result other than -1 counts as an existing process.
		return (getpgid(pid) != -1);
	}
	private static final native int getpgid(int pid);

}
