/*
 * Shows a rate prompt as a dialog fragment, set up through newInstance with a context and a
 * RateListener. Its Rate now and Rate later buttons each close the dialog and report RATE_NOW or
 * RATE_LATER. Cancelling reports RATE_LATER. A fragment built without newInstance has no listener
 * and dismisses itself on attach.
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
import android.widget.TextView;

public class RateDialog extends DialogFragment {
	private Context context;
	RateListener listener;
	
	public static RateDialog newInstance(Context context,RateListener listener) {
		RateDialog dlg = new RateDialog();
		dlg.listener = listener;
		dlg.context = context;
		return dlg;
	}
	
    /**
     * Recursive font walk: group children are visited depth first and every TextView, buttons
     * included, gets the font.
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
	
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // A dialog the system restores has no context; it is closed on attach and shows nothing.
		 if (context == null) {
			 return null;
		 }
		 Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SketchFlow_Print.ttf");
		 // The layout must contain btnRateNow and btnRateLater for the listeners below to attach.
		 View view = inflater.inflate(R.layout.rateme_dlg, container, false);
		 applyTypeface(view, font);
		 Button btnRateNow = (Button) view.findViewById(R.id.btnRateNow);
		 btnRateNow.setOnClickListener(new RateNowClickListener(this));
		 Button btnRateLater = (Button) view.findViewById(R.id.btnRateLater);
		 btnRateLater.setOnClickListener(new RateLaterClickListener(this));
		 return view;
	 }
	 
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // listener is set by newInstance; without it nothing could receive an answer, so the
	        // dialog closes at once.
	        if (listener == null) {
	            dismiss();
	        }
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);     
	        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WindowTitleBackground);
	    }
	    
	    @Override
	    public void onCancel(DialogInterface dialog) {
	        super.onCancel(dialog);
	        // Back or an outside touch counts as choosing later, and this dialog is passed along
	        // with the code.
	        if (listener != null) {
	            listener.onRateAction(this,RateListener.RATE_LATER);
	        }
	    }
}
