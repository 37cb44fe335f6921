/*
 * Holds shared boxed Integer sound ids and two plain int ids, all read through public static
 * fields.
 */
package game;

/**
 * Shared boxed ids. For example, TrailEffect passes soundShower to SoundManager.playSound.
 */
public final class IdConstants {
	static {
		// These Integers are created and then dropped without being stored, so values 1 and 11
		// through 14 have no field.
		new Integer(1);
	}
	public static Integer soundBeforeFalling = new Integer(2),
	        soundBodyFalls = new Integer(3),
	        soundChewing = new Integer(4),
	        soundFacePunch = new Integer(6),
	        soundFootHurt = new Integer(7),
	        soundSlap = new Integer(9),
	        soundSwallow = new Integer(10);
	static {
		new Integer(11);
		new Integer(12);
		new Integer(13);
		new Integer(14);
	}
	public static Integer soundShower = new Integer(15),
	        soundFallOnCarpet = new Integer(16),
	        soundShiveringTeeth = new Integer(17),
	        soundAirhorn = new Integer(18),
	        soundAlarmClock = new Integer(19),
	        soundBicycle = new Integer(20),
	        soundBrokenPlate = new Integer(21),
	        soundGramophone = new Integer(22),
	        soundScared = new Integer(23),
	        soundTreadmill = new Integer(24);
	/**
	 * pigeonId and trailEffectId copy code405 and code406 once, at class initialization, so later
	 * assignments to the code fields do not reach them.
	 */
	public static int code405 = 405, code406 = 406, pigeonId = code405, trailEffectId = code406;
}
