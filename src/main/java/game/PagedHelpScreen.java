/*
 * Shows help pages as full-width images that slide sideways and are paged with keys, swipes, the
 * back button or onBack. pageIndex counts pages from 1, and loadPageImage maps it to a slot.
 * nextPage and previousPage set the animating or returning flag. Each update then calls animateTo,
 * which steps every page offset toward its target by pageSpacing. When the last page arrives, the
 * flags clear, every image except the current one is freed and the targets are resynced. Moving
 * before page 1 or past the last slot switches to view 202.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PagedHelpScreen extends Scene {
	/**
	 * Counts from 1. A value of 0 or less means the screen is being left.
	 */
	private int pageIndex = 1;
	private boolean returning, animating;

	/**
	 * Pixels a page moves per update. It is computed once when the class loads, e.g. a 240-wide
	 * screen gives (int)9.6 = 9.
	 */
	private static final int pageSpacing = (int) (Screen.screenWidth * 0.04);

	private GameBitmap[] pageImages;
	private Point[] pageOffsets;
	private Point[] targetOffsets;

	private GameBitmap backButton;
	private Point backPos;
	private GameBitmap forwardButton;
	private Point forwardPos;
	public PagedHelpScreen() {
		// With a single slot, pageIndex 1 already equals the length, so the forward button is not
		// drawn and nextPage leaves to view 202.
		this.pageImages = new GameBitmap[1];
		loadPageImage(pageIndex);
		this.backButton = new GameBitmap("images/buttons/back.png");
		this.forwardButton = new GameBitmap("images/buttons/forward.png");

		// Initialize the offsets
		this.pageOffsets = new Point[this.pageImages.length];
		this.targetOffsets = new Point[this.pageImages.length];
		for (int i = 0; i < this.pageOffsets.length; i++) {
			// Page i starts i screen widths to the right, and its target starts at the same place.
			this.pageOffsets[i] = new Point((int)(i * (Screen.screenWidth)), 0);
			this.targetOffsets[i] = new Point((int)(i * (Screen.screenWidth)), 0);
		}

		// Set the button positions
		this.backPos = new Point(0, (int) (this.backButton.getHeight() * 2.0f));

		backPos = new Point(0, (int) (backButton.getHeight() * 1.5f));

		this.forwardPos = new Point((int) (Screen.screenWidth - this.forwardButton.getWidth()), (int) (Screen.screenHeight
				- this.forwardButton.getHeight()));

		// Gestures stay enabled until onPause disables them.
		GameMIDlet.instance.enableGestures();
	}

	@Override
	public final void keyPressed(int keyCode) {
		System.out.println("keyid pressed: " + keyCode);
		Cursor.keyPressed(keyCode);
		
		// Key codes 103, 102 and 108 act as a tap at the cursor and are ignored while loading. Key
		// code 101 goes back a page.
		if((keyCode == 103 || keyCode == 102 || keyCode == 108) && !GameState.isLoading)
		{
			System.out.println("keyid: " + keyCode);
			if(Cursor.position != null)
			{
				System.out.println("keyid clicked: "+keyCode);
				pointerPressed(Cursor.position.x, Cursor.position.y);
			}
		}
		else if(keyCode == 101)
		{
			previousPage();
		}
		else
            if(keyCode == 102)
            {
                nextPage();
            }
	}
	@Override
	public final void keyReleased(int keyCode)
	{
		Cursor.keyReleased(keyCode);
		System.out.println("key released: "+keyCode);
		// Release mirrors press, so the pointerReleased hit test runs at the cursor position.
		if((keyCode == 103 || keyCode == 102 || keyCode == 108) && !GameState.isLoading)
		{
			System.out.println("key released1");
			if(Cursor.position != null)
			{
				System.out.println("key released2");
				pointerReleased(Cursor.position.x, Cursor.position.y);
			}
		}
	}

	@Override
	public final void pointerPressed(int xPos, int yPos) {
	}

	@Override
	public final void pointerReleased(int xPos, int yPos) {
		// The hit test uses the release point, not the press point, so a tap acts when it lifts.
		if (isInside(xPos, yPos, backButton, backPos.x, backPos.y)) {
			previousPage();
		} 
		else if (isInside(xPos, yPos, forwardButton, forwardPos.x, forwardPos.y)) {
		}

	}

	@Override
	public final void pointerEvent(int action, int xPos, int yPos) {

	}

	@Override
	public final void update() {
		// animating slides pages left (direction -1) and returning slides them right (1). Each
		// update moves them one step.
		if (animating) {
			animateTo(-1);
		} else if (returning) {
			animateTo(1);
		}
		Cursor.update();
	}

	@Override
	public final void paint(Graphics g, float opacity) {

		// Draw the image pages
		for (int i = 0; i < this.pageImages.length; i++) {
			if (this.pageImages[i] != null) {
				GameBitmap.drawBitmap(g, this.pageImages[i], this.pageOffsets[i].x, this.pageOffsets[i].y);
			}
		}

		// Draw the buttons
		GameBitmap.drawBitmap(g, backButton, backPos.x, backPos.y);

		// The forward button shows only while a later slot exists.
		if(pageIndex < pageImages.length)
			GameBitmap.drawBitmap(g, forwardButton, forwardPos.x, forwardPos.y);

		Cursor.paint(g);

	}

	@Override
	public final void onBack() {
		previousPage();
	}

	@Override
	public final void onPause() {
		GameMIDlet.instance.disableGestures();
		// Drops references to every image and position when the scene pauses.
		this.pageImages = null;
		this.pageOffsets = null;
		this.targetOffsets = null;
		this.backButton = null;
		this.backPos = null;
		this.forwardButton = null;
		this.forwardPos = null;
	}

	@Override
	public final void onSwipe(int direction) {
		// Swipe direction 118 advances and 119 goes back.
		if (direction == 118) {
			this.nextPage();
		} else if (direction == 119) {
			this.previousPage();
		}
	}

	 private void clearButtons()
     {
             backButton = null; 
             forwardButton = null;
     }
	 
	private static boolean isInside(float tx, float ty, GameBitmap current, float xOffset, float yOffset) {
		// Comparisons are strict, so edge pixels are outside. For a button at x 0 that is 40 wide,
		// x 0 and x 40 miss and x 1 to 39 hit.
		if (tx > xOffset
				&& ty > yOffset
				&& tx < xOffset + current.getWidth()
				&& ty < yOffset + current.getHeight()) {
			return true;
		}
		return false;
	}

	private void loadPageImage(int index) {
		// Converts the 1-based page to a slot: page 1 fills slot 0 from temp/1.png. Page 0 or less
		// loads nothing.
		index--;
		if (index < 0)
			return;
		this.pageImages[index] = new GameBitmap("temp/"+(index+1)+".png");
	}

	private void syncOffsets() {

		// Copies the current x into each target, so the next slide is measured from where the
		// pages now rest.
		for (int i = 0; i < targetOffsets.length; i++) {
			targetOffsets[i].x = pageOffsets[i].x;
		}

	}

	private void animateTo(int direction) // 1 = previous move right
	{
		// animate the pageImages
		for (int current = 0; current < this.pageOffsets.length; current++) {
			// Each page heads for its synced target plus one screen width in the given direction.
			this.pageOffsets[current].x = (int) this.doAccelerate(
					this.pageOffsets[current].x,
					this.targetOffsets[current].x + direction * Screen.screenWidth,
					pageSpacing);
			// Completion is judged by the last page alone. Once it arrives, only the current
			// page's image is kept and the targets are resynced.
			if (this.pageOffsets[this.pageOffsets.length - 1].x == this.targetOffsets[this.pageOffsets.length - 1].x
					+ direction * Screen.screenWidth) {
				this.animating = false;
				this.returning = false;

				// Clear non needed pageImages
				int keepImageIndex = pageIndex - 1;
				for (int i = 0; i < pageImages.length; i++) {
					if (i != keepImageIndex)
						this.pageImages[i] = null;
				}

				this.syncOffsets();
			}
		}
	}

	// moves current one step towards target without overshooting it
	private float doAccelerate(float current, float target, float airResistance) {

		// Example: current 0, target -240, step 9. After 26 steps the value is -234, and the 27th
		// step gives -243, which is clamped to -240.
		if (current != target) {
			int direction = 1;
			if (target < current) direction = -1;
			current += direction * airResistance;
			if ((direction == 1 && current >= target) || (direction == -1 && current <= target)) {
				current = target;
			}
		}
		return current;
	}

	private void previousPage() {
		// Input is ignored mid-slide so that pageIndex and the offsets stay in step.
		if (this.animating || this.returning) {
			return;
		}

		this.pageIndex--;
		this.loadPageImage(pageIndex);

		// Going below page 1 leaves to view 202 and drops the button bitmaps.
		if (pageIndex <= 0) {
			ViewManager.changeView(202);
			clearButtons();
			return;
		}

		this.syncOffsets();
		this.returning = true;
		return;
	}

	private void nextPage() {
		if (this.animating || this.returning) {
			return;
		}

		// Advances only while a slot exists for the next page. Otherwise it leaves to view 202.
		if (this.pageIndex < this.pageImages.length) {

			// Show next page
			pageIndex++;
			this.loadPageImage(pageIndex);

			// Sync and animate
			this.syncOffsets();
			this.animating = true;
			return;

		} else {
			System.out.println(".............................................................................");
			ViewManager.changeView(202);
			clearButtons();
			return;
		}
	}

}
