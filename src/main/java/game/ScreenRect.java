package game;

public final class ScreenRect {
    public int left;
    public int right;
    public int top;
    public int bottom = -1;

    public ScreenRect(GameEntity gameEntity, int shrinkX, int shrinkY) {
        this.top = -1;
        this.right = -1;
        this.left = -1;
        updateFromEntity(gameEntity, shrinkX, shrinkY);
    }

    // Bounds of the entity's current frame, shrunk by shrinkX percent across and shrinkY percent down
    public final void updateFromEntity(GameEntity gameEntity, int shrinkX, int shrinkY) {
        int frameWidth = gameEntity.animation.getFrameWidth();
        int frameHeight = gameEntity.animation.getFrameHeight();
        // Halving truncates, so an odd frame width of 5 yields a 4 px span.
        this.left = (gameEntity.position.x - (frameWidth / 2));
        this.right = (gameEntity.position.x + (frameWidth / 2));
        this.top = (gameEntity.position.y - (frameHeight / 2));
        this.bottom = (gameEntity.position.y + (frameHeight / 2));
        int width = this.right - this.left;
        int height = this.bottom - this.top;
        // shrinkX is the total, split between both sides. Width 100 with shrinkX 20 moves
        // left in by 10 and right in by 10, and integer division drops any fraction.
        this.left += width * shrinkX / 2 / 100;
        this.right -= width * shrinkX / 2 / 100;
        this.top += height * shrinkY / 2 / 100;
        this.bottom -= height * shrinkY / 2 / 100;
    }

    public final String toString() {
        return new StringBuffer().append("Rect: ").append(this.left).append(",").append(this.right).append(",").append(this.top).append(",").append(this.bottom).toString();
    }
}
