/*
 * Stand-in for the cocos2d-x engine's GL surface view (no renderer, no GL thread): queueEvent runs
 * each event at once on the caller's thread, so events run in the order queued.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * A plain View here; the engine's class extends Android's GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends View
{
	private static Cocos2dxGLSurfaceView mInstance = null;

	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance()
	{
		return mInstance;
	}

	public void queueEvent(Runnable event)
	{
		event.run();
	}
}
