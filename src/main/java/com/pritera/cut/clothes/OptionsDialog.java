/*
 * Shows the options screen as a dialog fragment. newInstance stores a context, a Settings object
 * and a listener, and onCreateView copies the settings into two radio groups and a checkbox. The
 * OK button's OptionsOkListener writes the controls back into Settings and notifies the listener.
 * Cancelling also notifies the listener but leaves Settings as they were. An instance made any
 * other way has no listener and dismisses itself on attach.
 */
package com.pritera.cut.clothes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

public class OptionsDialog extends DialogFragment {
	Settings settings;
	OptionsListener listener;
    RadioGroup joyPosGroup;
    RadioGroup drawModeGroup;
    CheckBox musicCheckBox;
	private Context context;
	
    
    public static OptionsDialog newInstance(Context context, Settings settings,OptionsListener listener) {
        OptionsDialog dlg = new OptionsDialog();
        dlg.listener = listener;
        dlg.context = context;
        dlg.settings = settings;
        return dlg;
    }
    
	/**
	 * Walks the view tree depth first; Button, CheckBox and RadioButton are TextView subclasses,
	 * so they get the font too.
	 */
	private void applyTypeface(View view, Typeface font) {
		if (view instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) view;
			for (int i = 0; i < container.getChildCount(); i++) {
				applyTypeface(container.getChildAt(i), font);
			}
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTypeface(font);
		}
	}
	
	public Settings getSettings() {
		return settings;
	}
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the context passed to newInstance, so that context must be set before the
        // view is created. A dialog the system restores has none; it is closed on attach and shows
        // nothing.
        if (context == null) {
            return null;
        }
        // The font is read from assets again each time the view is created.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SketchFlow_Print.ttf");
        View view = inflater.inflate(R.layout.options_dlg, container, false);
        applyTypeface(view, font);
        joyPosGroup = (RadioGroup) view.findViewById(R.id.rgJoyPos);
        drawModeGroup = (RadioGroup) view.findViewById(R.id.rgDrawMode);
        musicCheckBox = (CheckBox) view.findViewById(R.id.chkMusic);
        // One button of each group is checked at the start, and OptionsOkListener reads the groups
        // back on OK.
        if (settings.joyOnLeft) {
        	joyPosGroup.check(R.id.rbLeft);
        }
        else {
        	joyPosGroup.check(R.id.rbRight);
        }
        if (settings.drawOnPress) {
        	drawModeGroup.check(R.id.rbPress);
        }
        else {
        	drawModeGroup.check(R.id.rbTouch);
        }
        musicCheckBox.setChecked(settings.musicOn);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new OptionsOkListener(this));
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // listener is set by newInstance, so a null listener marks an instance the framework
        // recreated through the no-argument constructor.
        if (listener == null) {
            dismiss();
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch lands here; the controls are not read, so the listener gets the
        // dialog with its Settings unchanged.
        if (listener != null) {
            listener.onOptionsConfirmed(this);
        }       
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The second call replaces the style and theme set by the first, so the dialog shows no
        // frame and uses WindowTitleBackground.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WindowTitleBackground);
    }

}
