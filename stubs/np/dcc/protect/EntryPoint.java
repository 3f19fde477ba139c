/*
 * Stand-in for the code protector's loader (np.dcc.protect is not served). The protector binds
 * the native bodies of a protected class's methods from its own native library; that library
 * can't be had here, so nothing is bound, and a call to a protected method throws
 * UnsatisfiedLinkError.
 */
package np.dcc.protect;

public final class EntryPoint {

	private EntryPoint() {
	}

	/** Binds the native methods of protected class number {@code classIndex}: none here. */
	public static void stub(int classIndex) {
	}
}
