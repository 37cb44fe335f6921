/*
 * Runs the canvas's frame loop on its own thread. Each pass repaints and then waits out the rest
 * of the frame, until the shared renderLoopRunning flag is cleared.
 */
package com.taltavik.platform2;

final class RenderLoop extends Thread
{

    private final GameCanvas
      canvas;

    RenderLoop(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {

        // Frame budget in whole milliseconds; for example, targetFps 30 gives 33.
        final int _targetDelayMs = 1000 / this.canvas.targetFps;
        // Runs until stopRenderLoop sets renderLoopRunning to false.
        while (this.canvas.renderLoopRunning == true)
        {
            long start = System.currentTimeMillis();
            this.canvas.repaint();
            this.canvas.serviceRepaints();
            // Subtracts painting time from the budget. With 5 ms or less left, the loop sleeps 10
            // ms so it always yields; for example, 33 - 30 = 3 becomes 10.
            long delay = _targetDelayMs - (System.currentTimeMillis() - start);
            if (delay <= 5) delay = 10;
            try
            {
                sleep(delay);
            }
            catch (Exception ex)
            {
            }
        }
    }
}
