/*
 * Lets a listener hear that a timed effect expired or that a mode change was applied.
 */
package com.pritera.cut.clothes;

public interface PencilListener
{
	public void onEffectFinished(PencilController sender, int effect);
	public void onModeChanged(PencilController sender);
}
