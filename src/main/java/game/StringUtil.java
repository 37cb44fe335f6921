package game;

final class StringUtil
{
	/**
	 * True for null, for the empty string and for a string of only whitespace.
	 */
	static boolean isBlank(String s)
	{
		// The null check must come first because trim on null would throw.
		return s == null || s.trim().length() == 0;
	}
}
