/*
 * Base stage for a video filter: it keeps an enable flag, an init flag that onInit sets and
 * onDestroy clears, and a queue of Runnables run oldest first at the start of each onDrawTexture,
 * which here returns the input texture id unchanged.
 */
package com.jd.livecast.filter;

import java.util.LinkedList;

public class BaseVideoFilter {
    private final LinkedList<Runnable> runOnDraw;
    private boolean mEnable;
    private boolean mIsInit;

    public BaseVideoFilter() {
        this.runOnDraw = new LinkedList<>();
        this.mEnable = true;
        this.mIsInit = false;
    }

    public void onInit(int sizeW, int sizeH) {
        this.mIsInit = true;
    }

    public void onDestroy() {
        this.mIsInit = false;
    }

    public void onSizeChange(int sizeW, int sizeH, int dir, boolean flipH, boolean flipV) {

    }

    public int onDrawTexture(int textureId, int sizeW, int sizeH, int dir, boolean flipH) {
        runPendingOnDrawTasks();
        if (!isEnable()) {
        }
        return textureId;
    }

    public boolean isEnable() {
        return this.mEnable;
    }

    protected void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public boolean isInit() {
        return this.mIsInit;
    }

    /**
     * Drains while holding the queue lock, on the calling thread; a task that calls runOnDraw
     * re-enters the lock, so its new task also runs in this same pass.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (this.runOnDraw) {
            while (!this.runOnDraw.isEmpty()) {
                this.runOnDraw.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (this.runOnDraw) {
            this.runOnDraw.addLast(runnable);
        }
    }
}
