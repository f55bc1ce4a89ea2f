/*
 * Draws an integer as a row of digit images cut from one sprite strip holding ten equal-width
 * digits, rebuilding the child images each time setValue is called.
 */
package com.telvelin.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageNum extends Group {
    private TextureRegion number;
    /**
     * A single row of ten regions, so numbers[0][d] is the image for digit d.
     */
    private TextureRegion[][] numbers;
    
    public ImageNum(TextureRegion number) {
        this.number = number;
        // The region holds the digits 0-9 side by side
        this.numbers = number.split(number.getRegionWidth() / 10, number.getRegionHeight());
        setValue(0);
    }
    
    public void setValue(int value) {
        // Old digits are removed so the new value fully replaces the previous one.
        clear();
        String sNumber = String.valueOf(value);
        
        // This is the left edge that centers the run of digits. With a 200-wide strip and value
        // 123, the digit width is 20 and start is getWidth()/2 - 30.
        float start = getWidth() / 2 - number.getRegionWidth() / 10 * sNumber.length() / 2;

        for (int i = 0; i < sNumber.length(); i++) {
            String tempS = sNumber.substring(i, i + 1);
            Image image = new Image(numbers[0][Integer.parseInt(tempS)]);
            image.setPosition(numbers[0][Integer.parseInt(tempS)].getRegionWidth() * i + start, getHeight() / 2 - number.getRegionHeight() / 2);
            addActor(image);
        }
    }
}
