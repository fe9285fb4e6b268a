/*
 * Android application object sharing one fair lock granted in arrival order.
 */
package com.pritera.cut.clothes;

import android.app.Application;

import java.util.concurrent.locks.ReentrantLock;

public class CutClothesApp extends Application {
	public ReentrantLock lock=new ReentrantLock(true);
}
