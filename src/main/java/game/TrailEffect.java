/*
 * Draws four falling streams of small white rectangles while it exists. Each update moves the
 * stream heads down, sends them back near the top after they pass 60% of the height, and records
 * each head in a 30-slot ring per stream. render draws those points shifted right by half the
 * screen width. Creating it hides the HUD trail, sets active and plays the shower sound.
 */
package game;

import com.taltavik.platform2.GameBitmap;

public final class TrailEffect extends GameEntity {

	static boolean active;
	private Point[] streams;
	private int pointCount;
	private Point[][] trailPoints;
	private int offsetX;

	public TrailEffect() {
		GameController.hud.showTrail = false;
		// active is static. Shampoo checks it to hold back its fade while this effect exists.
		this.active = true;
		this.streams = new Point[4];
		this.streams[0] = new Point((int) (Screen.screenWidth * 0.05f),
				(int) (Screen.screenHeight * 0.05f));
		this.streams[1] = new Point((int) (Screen.screenWidth * 0.1f),
				(int) (Screen.screenHeight * 0.05f));
		this.streams[2] = new Point((int) (Screen.screenWidth * 0.15f),
				(int) (Screen.screenHeight * 0.05f));
		this.streams[3] = new Point(
				-(int) (Screen.screenWidth * 0.01f),
				(int) (Screen.screenHeight * 0.05f));
		// Both speeds come from screen height: on a 320-high screen, x is (int)25.6 = 25 and y is
		// 16.
		this.velocity = new Point((int) (Screen.screenHeight * 0.08f),
				(int) (Screen.screenHeight * 0.05f));
		this.trailPoints = new Point[4][30];
		
		SoundManager.playSound(IdConstants.soundShower);
		offsetX = (int)(Screen.screenWidth * 0.5f);

	}

	public final void update() {
		for (int i = 0; i < 4; i++) {
			// Even streams fall by velocity.y and odd streams by velocity.x, giving two speeds.
			if (i % 2 == 0) {
				this.streams[i].y += velocity.y;

			} else {
				this.streams[i].y += velocity.x;

			}

			// Each stream restarts at 15% of the height after passing 60%.
			if (this.streams[i].y > (Screen.screenHeight * 0.6f)) {
				this.streams[i].y = (int) (Screen.screenHeight * 0.15f);
			}

			// The current slot is overwritten for every stream, so the oldest point is replaced
			// once the ring is full.
			this.trailPoints[i][this.pointCount] = new Point(this.streams[i].x,
					this.streams[i].y);
			
		}
		// The ring index cycles through 0 to 29.
		if (this.pointCount < 29) {
			this.pointCount++;
		} else {
			this.pointCount = 0;
		}
		
		if(this.streams[0].y > (Screen.screenHeight * 0.6f))
			{
				for(int i = 0 ; i < 4 ; i ++)
				{
					this.streams[i].y = (int) (Screen.screenHeight * 0.05f);
				}
			}

	}

	public final void render(javax.microedition.lcdui.Graphics g) {
		for (int i = 0; i < 4; i++) {
			// Slots are drawn up to the first unwritten one, so all 30 once the index has wrapped.
			for (int j = 0; j < this.trailPoints[i].length && this.trailPoints[i][j] != null; j++) {
				GameBitmap.fillRect(g, offsetX + this.trailPoints[i][j].x,
						this.trailPoints[i][j].y, 2, 4, 255, 255, 255);
			}
		}
	}

	public final void renderOverlay(javax.microedition.lcdui.Graphics g) {
	}

	public final void renderTop(javax.microedition.lcdui.Graphics g) {
	}

	public final void checkHover(int x, int y) {
	}

	public final void reset() {
	}

	public final void onPointerReleased() {
	}

	public final void dragTo(int x, int y) {
	
	}
}
