/*
 * On click, moves a TutorialDialog to its next slide and closes the dialog after the last one. It
 * writes the dialog's fields directly.
 */
package com.pritera.cut.clothes;

import android.view.View;

class NextQuestionListener implements View.OnClickListener {

    NextQuestionListener(TutorialDialog dialog){
        this.dialog=dialog;
    }

    final TutorialDialog dialog;

    public void onClick(View view) {

        // Increments before the check. With 3 slides, index 2 becomes 3, which equals the size, so
        // the dialog is dismissed.
        ++dialog.slideIndex;
        if(dialog.slideIndex>=dialog.slides.size()){
           dialog.autoAdvance=false;
            dialog.dismiss();
        }else {

            TutorialSlide slide=(TutorialSlide)dialog.slides.get(dialog.slideIndex);

            // Each new slide starts from its first frame image.
            dialog.frame=0;

            dialog.text.setText(slide.getText());

            int resId=slide.getFrames()[dialog.frame];
            dialog.slideImage.setImageResource(resId);
        }
    }

}
