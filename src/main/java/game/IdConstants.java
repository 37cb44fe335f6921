package game;

/**
 * Shared boxed ids. For example, TrailEffect passes valueFifteen to SoundManager.playSound.
 */
public final class IdConstants {
	static {
		new Integer(1);
	}
	public static Integer valueTwo = new Integer(2),
	        valueThree = new Integer(3),
	        valueFour = new Integer(4),
	        valueSix = new Integer(6),
	        valueSeven = new Integer(7),
	        valueNine = new Integer(9),
	        valueTen = new Integer(10);
	static {
		new Integer(11);
		new Integer(12);
		new Integer(13);
		new Integer(14);
	}
	public static Integer valueFifteen = new Integer(15),
	        valueSixteen = new Integer(16),
	        valueSeventeen = new Integer(17),
	        valueEighteen = new Integer(18),
	        valueNineteen = new Integer(19),
	        valueTwenty = new Integer(20),
	        valueTwentyOne = new Integer(21),
	        valueTwentyTwo = new Integer(22),
	        valueTwentyThree = new Integer(23),
	        valueTwentyFour = new Integer(24);
	/**
	 * Plain int codes, kept apart from the boxed Integer ids above.
	 */
	public static int code405 = 405, code406 = 406, pigeonId = code405, trailEffectId = code406;
}
