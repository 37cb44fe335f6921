/*
 * Keeps one minigame's score, miss count and stored best score, and draws all three on score
 * panels. The constructor loads the best from PersistentStore under the given key, defaulting to
 * 0. registerMiss ends the round once misses pass three. It saves the best of four RoomScene
 * HighScore objects and switches RoomScene.currentScene to 4. gainedOver10 and gainedOver25 share
 * lastCheckScore, so a true result from either moves the baseline for both.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

public final class HighScore {

    public HighScore(String bestKey) {
        int best = 0;
        if (PersistentStore.readData(bestKey) != null)
            best = Integer.parseInt(PersistentStore.readData(bestKey));
        this.bestScore = best;
        this.scorePos = new Point();
        this.scorePos.x = RoomScene.posTopRightA.x;
        this.scorePos.y = RoomScene.posTopRightA.y;
    }

    /**
     * Misses one to three have no effect; the fourth prints a debug line and saves all four bests.
     * Later misses repeat the saves, which write only when a score beats its best.
     */
    public final void registerMiss() {
        this.missCount++;
        // More than three misses ends the round and stores every best score
        if (this.missCount > 3) {
            String msg = (new StringBuffer()).append("missedscores&&&&&***((&%^%$#").append(this.missCount).toString();
            System.out.println(msg);
            HighScore.missLimitReached = true;
            if (HighScore.missLimitReached) {
                RoomScene.skipHighScore.saveBest("skippingHighScore");
                RoomScene.pullupHighScore.saveBest("pullupsHighScore");
                RoomScene.cycleHighScore.saveBest("cyclingHighScore");
                RoomScene.treadmillHighScore.saveBest("treadmillHighScore");
                RoomScene.currentScene = 4;
            }
        }
    }

    public final void addScore() {
        this.score++;
    }

    /**
     * Example: with lastCheckScore 0, a score of 11 returns true and moves the baseline to 11,
     * while a score of 10 returns false.
     */
    public final boolean gainedOver10() {
        if (this.score - this.lastCheckScore > 10) {
            this.lastCheckScore = this.score;
            return true;
        }
        return false;
    }

    public final boolean gainedOver25() {
        if (this.score - this.lastCheckScore > 25) {
            this.lastCheckScore = this.score;
            return true;
        }
        return false;
    }

    /**
     * Writes only on a strictly higher score, so a tie or a lower score leaves the stored value
     * alone.
     */
    public final void saveBest(String bestKey) {
        if (this.score > this.bestScore) {
            this.bestScore = this.score;
            PersistentStore.saveData(bestKey, Integer.toString(this.bestScore));
        }
    }

    /**
     * bestScore is kept so the best survives between rounds.
     */
    public final void reset() {
        this.missCount = 0;
        this.score = 0;
    }

    /**
     * Draws three panels centred on scorePos and RoomScene's posTopRightB and posTopRightC, with
     * each label offset 45 px left and 7 px up from its panel's centre.
     */
    public final void paint(Graphics g) {
        GameBitmap.drawBitmap(g, GameImages.scorePanel, this.scorePos.x - GameImages.scorePanel.getWidth() / 2, this.scorePos.y - GameImages.scorePanel.getHeight() / 2);
        GameBitmap.drawBitmap(g, GameImages.scorePanel, RoomScene.posTopRightB.x - GameImages.scorePanel.getWidth() / 2, RoomScene.posTopRightB.y - GameImages.scorePanel.getHeight() / 2);
        GameBitmap.drawBitmap(g, GameImages.scorePanel, RoomScene.posTopRightC.x - GameImages.scorePanel.getWidth() / 2, RoomScene.posTopRightC.y - GameImages.scorePanel.getHeight() / 2);
        scoreFont.drawString((new StringBuffer()).append("BEST:").append(this.bestScore).toString(), g, this.scorePos.x - 45, this.scorePos.y - 7);
        scoreFont.drawString((new StringBuffer()).append("SCORE:").append(this.score).toString(), g, RoomScene.posTopRightB.x - 45, RoomScene.posTopRightB.y - 7);
        scoreFont.drawString((new StringBuffer()).append("MISS:").append(this.missCount).toString(), g, RoomScene.posTopRightC.x - 45, RoomScene.posTopRightC.y - 7);
    }
    int score = 0;
    int bestScore;
    private int missCount = 0;
    static BitmapFont scoreFont;
    private Point scorePos;
    private int lastCheckScore;
    public static boolean missLimitReached;

    static {
        new BitmapFont("fonts/orangeFont");
        scoreFont = new BitmapFont("fonts/scoreFont");
    }

}
