/*
 * Passes an Animator's finish event on to its AnimatedObject's listener, giving the owner as the
 * target.
 */
package com.zr.animation;

class FinishRelay implements FinishListener{
	FinishRelay(AnimatedObject owner) {
		this.owner=owner;
	}

	final AnimatedObject owner;

	public void onFinished(Transformable target) {
		if (owner.listener!=null) {
			owner.listener.onFinished(owner);
		}		
	}

}
