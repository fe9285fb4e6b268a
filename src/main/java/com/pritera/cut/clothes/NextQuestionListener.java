package com.pritera.cut.clothes;

import android.view.View;

class NextQuestionListener implements View.OnClickListener {

    NextQuestionListener(TutorialDialog game){
        this.game=game;
    }

    final TutorialDialog game;

    public void onClick(View view) {

        // The index moves before the bounds check, so it ends one past the last slide when the
        // dialog closes.
        ++game.slideIndex;
        if(game.slideIndex>=game.slides.size()){
           game.autoAdvance=false;
            game.dismiss();
        }else {

            TutorialSlide slide=(TutorialSlide)game.slides.get(game.slideIndex);

            // A new slide always starts on its first image.
            game.frame=0;

            game.text.setText(slide.getText());

            int resId=slide.getFrames()[game.frame];
            game.slideImage.setImageResource(resId);
        }
    }

}
