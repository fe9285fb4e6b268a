/*
 * Swipe listener that maps the joystick's direction to a player mode and a matching joystick
 * texture. The direction argument is not used; the joystick controller's current direction is read
 * instead.
 */
package com.pritera.cut.clothes;

class JoystickListener implements SwipeListener {
    final CutClothesGameActivity activity;

    JoystickListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void onDirectionChanged(int direction) {
        // Direction -1 resets to mode 0 and the plain texture; 0, 1, 2, 3 give modes 3, 1, 4, 2
        // with top, left, bottom, right textures; any other value changes nothing.
        switch(activity.joystickController.getDirection()) {
            case -1:
                activity.joystickButton.setTexture("directional_joystick");
                activity.playerController.setMode(0);
                break;
            case 0:
                activity.playerController.setMode(3);
                activity.joystickButton.setTexture("directional_joystick_top");
                break;
            case 1:
                activity.playerController.setMode(1);
                activity.joystickButton.setTexture("directional_joystick_left");
                break;
            case 2:
                activity.playerController.setMode(4);
                activity.joystickButton.setTexture("directional_joystick_bottom");
                break;
            case 3:
                activity.playerController.setMode(2);
                activity.joystickButton.setTexture("directional_joystick_right");
                break;
        }
    }
}
