/*
 * Repaints the canvas at targetFps on its own thread until renderLoopActive is cleared. It sleeps
 * for the rest of each frame, but a frame that leaves 5 ms or less gets a 10 ms sleep instead.
 */
package com.taltavik.platform;

final class RenderThread extends Thread {
    private final GameCanvas canvas;

  RenderThread(GameCanvas canvas) {
      this.canvas = canvas;
  }
    
    @Override
  public final void run() {
    // Read once, so a later change to targetFps doesn't affect a running loop.
    final int frameMillis = 1000 / canvas.targetFps;
    
    while (canvas.renderLoopActive) {
        long renderStart = System.currentTimeMillis();
        canvas.repaint();
        canvas.serviceRepaints();
        long delay = frameMillis - (System.currentTimeMillis() - renderStart);
        if (delay <= 5) {
            delay = 10;
        }
        try {
            Thread.sleep(delay);
        } catch (Exception ex) {}
    }
  }
}
