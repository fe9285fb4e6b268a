/*
 * Shows the pause menu as a dialog fragment whose Resume and Quit images report RESUME or
 * EXIT_TO_MENU to the PauseListener given to newInstance. Cancelling counts as resume. Without
 * that listener, as when the framework recreates the fragment, it dismisses itself on attach.
 */
package com.pritera.cut.clothes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Pause dialog, must be created using newInstance
 *
 */
public class PauseDialog extends DialogFragment {

	private Context context;
	PauseListener listener;
	

	/**
	 * Stores the listener that the buttons and onCancel report to; the no-argument constructor
	 * leaves it null.
	 */
	public static PauseDialog newInstance(Context context,PauseListener listener) {
        PauseDialog dlg = new PauseDialog();
        dlg.listener = listener;
        dlg.context = context;
        return dlg;
    }
	
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold btnResume and btnQuit, or findViewById returns null and the
        // setOnClickListener calls throw.
        View view = inflater.inflate(R.layout.pause_dlg, container, false);
        ImageView btnResume = (ImageView) view.findViewById(R.id.btnResume);
        btnResume.setOnClickListener(new ResumeClickListener(this));
        ImageView btnQuit = (ImageView) view.findViewById(R.id.btnQuit);
        btnQuit.setOnClickListener(new QuitClickListener(this));
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null) {
            dismiss();
        }
    }

    /**
     * Closes the dialog; the activity has already gone back to the state before the pause.
     */
    public void resume() {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch resumes play, the same as the Resume button.
        if (listener != null) {
            listener.onPauseAction(PauseListener.RESUME);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WindowTitleBackground);
    }
}
