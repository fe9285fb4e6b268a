package com.pritera.cut.clothes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** Tutorials which iterates through given tutorial slides.
 */
public class TutorialDialog extends DialogFragment {
	private Context context;
	// Tutorial slides
	ArrayList slides;
	// Current slide index
	int slideIndex;
	// Current slide animation frame
	int frame;
	// Flag to auto advance frames (true by default)
	boolean autoAdvance;
	// View to show animation
	ImageView slideImage;
	// Text view to display slide description
	TextView text;
	// Frame handler
	Handler handler;
	
	// Frame ticker
	Runnable ticker = new FrameTicker(this);
		
	private void scheduleNextFrame() {
		// Handler timing follows the current slide's frame delay.
		TutorialSlide slide = (TutorialSlide) slides.get(slideIndex);
		handler.postDelayed(ticker,slide.getFrameDelay());
	}
	
	/** Creates new Tutorial dialog  
	 * @param context context
	 * @param slides tutorial slides
	 */
	public static TutorialDialog newInstance(Context context,ArrayList  slides) {
		TutorialDialog dlg = new TutorialDialog();
		dlg.context = context;
		dlg.slides = slides;
		// Create frame timer
		dlg.handler = new Handler();
		dlg.autoAdvance = true;
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A dialog the system restores has no slides; it is closed on attach and shows nothing.
		if (slides == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.tutorial_dlg, container, false);
		slideImage = (ImageView) view.findViewById(R.id.ivSLide);
		// Get tutorial text view 
		text =	(TextView) view.findViewById(R.id.tvTutorial);
		// Get first frame of the first slide
		int drawableId = ((TutorialSlide)slides.get(0)).getFrames()[0];
		slideImage.setImageResource(drawableId);
		// Setup description
		text.setText(((TutorialSlide)slides.get(0)).getText());
		// Add listener to next button
		Button next = (Button) view.findViewById(R.id.btnNext);
		next.setOnClickListener(new NextQuestionListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Close unless auto advance is set, otherwise run the frame timer
		if (!autoAdvance) {
			dismiss();
		} else {
			// Each attach posts another tick; nothing shown removes the callbacks.
			scheduleNextFrame();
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
	}

}
