package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.SpriteFrame;

/**
 * Animation chu Toy: sau thoi gian cho thi doi khung hinh va goi tieng cuoi.
 */
public final class ToyHeadEntity extends GameEntity {
	//Variables
	private SpriteFrame[] toyHeadFrames;
	private int timeElapsed;
	//Dem so nhip sau khi het thoi gian cho
	private int loopCount;
	
//Constructor
	/**Tao doi tuong chu Toy
	 *@param x toa do x su dung de ve chu Toy 
	 *@param y toa do y su dung de ve chu Toy 
	 */
	public ToyHeadEntity(int x,int y){
		//Lop ve cua doi tuong tren man hinh 
		layer = 416;
		
		//Toa do x,y cua vi tri diem de ve chu Toy
		position = new Point();
		
		//Tao doi tuong Frames chu toy
		toyHeadFrames = SpriteFrame.loadFrames("images/toyHead/toyHead");
		
		//Tao toa do vi tri ve chu Toy
		position.x = x;
		position.y = y;
		
		animation = new AnimationPlayer(this);
		animation.addFrameSet(toyHeadFrames, 5000);
		animation.setSequence(0, false, 2);
	}
	
//other methods
	
	public void update(){
		timeElapsed++;
		if(timeElapsed > 5000){
			animation.currentFrame = 1;
			loopCount++;
			if(loopCount > 20){
				timeElapsed = 0;
				if(! GameState.isNamePressed){
					Pet.instance.playLaugh();
				}
			}
		} else {
			loopCount = 0;
			animation.currentFrame = 0;
		}
	}

	public void renderOverlay(Graphics g) {
		GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame], position.x - animation.getFrameWidth()/2, position.y - animation.getFrameHeight()/2);
	}
	
	public void reset() {
	}

	public void onPointerReleased() {
	}

	public void render(Graphics g) {
	}

	public void renderTop(Graphics g) {
	}

	public void dragTo(int x, int y) {
	}

	public void checkHover(int x, int y) {
	}
}
