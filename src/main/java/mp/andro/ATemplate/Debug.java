/*
 * Debug.out accepts any message and does nothing with it; Debug cannot be instantiated.
 */
package mp.andro.ATemplate;

public final class Debug {
	private Debug(){}
	public static void out(Object msg)
	{
	}
}
