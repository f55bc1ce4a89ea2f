/*
 * Plays short visual and sound effects over the board when the effect callbacks of
 * Boarder.EffectListener fire. Each callback converts the given Point to a position with
 * Board.point2Postion and builds one or more actors there. It gives each actor a scene2d action
 * sequence whose last step removes that actor, so finished effects do not pile up in this group.
 * effect_score also adds to the static GameScreen.score, which other screens share. The group
 * ignores touches and is sized to the board, so actor positions are local to the board area.
 */
package com.telvelin.game.actors;

import android.graphics.Point;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

public class Effects extends Group implements Boarder.EffectListener {

    public static final int ROW = 1;
    public static final int COLUMN = 2;
    public static final int CROSS = 3;
    public static final int BOMB = 4;
    public static final int TIME = 5;

    public Effects() {
        // Disabled so neither this group nor any effect actor takes a hit; touches fall through to
        // the actors beneath it.
        setTouchable(Touchable.disabled);
        // Size is cell count times cell spacing on each axis; effect_time reads getTop(), which
        // depends on this height.
        setWidth(Board.xCount*Boarder.space);
        setHeight(Board.yCount*Boarder.space);
    }

    @Override
    public void effect_del(Point point, int type) {
        // Spawns four copies that fly apart: i=0 goes right, 1 up, 2 left, 3 down, each 100 units
        // over 1 second.
        for (int i=0; i<4; i++) {
            // The region name is built from the type, so type 3 loads "j31".
            final Image icon = new Image(Assets.skin.getRegion("j"+type+"1"));
            Vector2 vector2 = Board.point2Postion(point);
            icon.setPosition(vector2.x, vector2.y);
            float moveX = 0;
            float moveY = 0;
            switch (i) {
                case 0:
                    moveX = 100;
                    moveY = 0;
                    break;
                case 1:
                    moveX = 0;
                    moveY = 100;
                    break;
                case 2:
                    moveX = -100;
                    moveY = 0;
                    break;
                case 3:
                    moveX = 0;
                    moveY = -100;
                    break;
            }
            icon.addAction(Actions.sequence(
                    Actions.moveBy(moveX, moveY, 1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            icon.remove();
                        }
                    })
            ));
            addActor(icon);
        }
    }

    @Override
    public void effect_score(Point point, int score) {
        // The shared total and the floating label both use score*10; a score of 3 adds 30 to
        // GameScreen.score and shows 30.
        GameScreen.score+=score*10;
        final ImageNum out = new ImageNum(Assets.skin.getRegion("scorefont"));
        Vector2 vector2 = Board.point2Postion(point);
        out.setPosition(vector2.x, vector2.y);
        out.setValue(score*10);
        // Waits 0.2 s, then rises 80 units while fading over 0.5 s, so the label is removed 0.7 s
        // after the call.
        out.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.moveBy(0, 80, 0.5f),
                        Actions.fadeOut(0.5f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        out.remove();
                    }
                })
        ));
        addActor(out);
    }

    @Override
    public void effect_time(Point point) {
        Assets.sound_addtime.play();
        final Group timeGroup = new Group();
        timeGroup.setTouchable(Touchable.disabled);
        final Image time0 = new Image(Assets.skin.getRegion("pTime0"));
        // The group takes time0's size so the centring in the moveTo below uses time0's width.
        timeGroup.setSize(time0.getWidth(), time0.getHeight());
        final Image time1 = new Image(Assets.skin.getRegion("pTime1"));
        // time0 sits at the group's origin, so this puts time1's lower-left corner at time0's
        // centre; for a 60 by 40 time0 that is (30, 20).
        time1.setPosition(time0.getX()+time0.getWidth()/2, time0.getY()+time0.getHeight()/2);
        timeGroup.addActor(time0);
        timeGroup.addActor(time1);

        Vector2 vector2 = Board.point2Postion(point);
        timeGroup.setPosition(vector2.x, vector2.y);
        // Glides over 2 seconds to a point horizontally centred on the screen width and 30 units
        // above this overlay's top, then removes itself.
        timeGroup.addAction(Actions.sequence(
                Actions.moveTo(MyGame.WIDTH/2f-timeGroup.getWidth()/2, getTop()+30, 2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        timeGroup.remove();
                    }
                })
        ));
        addActor(timeGroup);
    }

    @Override
    public void effect_bomb(Point point) {
        Assets.sound_bomb.play();
        // Loads frames ebomb0 to ebomb4; the 1-second delay before removal equals five times the
        // 0.2 given to Animator.
        TextureRegion[] frames = new TextureRegion[5];
        for (int i=0; i<frames.length; ++i) {
            frames[i] = Assets.skin.getRegion("ebomb"+i);
        }
        final Animator ani = new Animator(0.2f, frames);
        Vector2 vector2 = Board.point2Postion(point);
        // Shifts the animation's lower-left corner 128 units left and 128 down from the cell
        // position.
        ani.setPosition(vector2.x-128, vector2.y-128);
        ani.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ani.remove();
                    }
                })
        ));
        addActor(ani);
    }

    @Override
    public void effect_row(Point point) {
        Assets.sound_lightning.play();
        TextureRegion[] frames = new TextureRegion[5];
        for (int i=0; i<frames.length; ++i) {
            frames[i] = Assets.skin.getRegion("thunder"+i);
        }
        final Animator ani = new Animator(0.2f, frames);
        Vector2 vector2 = Board.point2Postion(point);
        ani.setPosition(vector2.x, vector2.y);
        // Turned a quarter turn clockwise about its origin, which is left at the lower-left corner
        // placed on the cell; effect_column uses the same frames without rotation.
        ani.setRotation(-90);
        ani.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ani.remove();
                    }
                })
        ));
        addActor(ani);
    }

    @Override
    public void effect_column(Point point) {
        Assets.sound_lightning.play();
        TextureRegion[] frames = new TextureRegion[5];
        for (int i=0; i<frames.length; ++i) {
            frames[i] = Assets.skin.getRegion("thunder"+i);
        }
        final Animator ani = new Animator(0.2f, frames);
        Vector2 vector2 = Board.point2Postion(point);
        // Only x follows the cell, shifted 50 left; y is fixed at the overlay's bottom edge.
        ani.setPosition(vector2.x-50, 0);
        ani.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ani.remove();
                    }
                })
        ));
        addActor(ani);
    }

    @Override
    public void effect_cross(Point point) {
        Assets.sound_lightning.play();
        Vector2 vector2 = Board.point2Postion(point);
        // One position feeds both beams: the horizontal one starts at x 0 and sits 50 below the
        // cell y, the vertical one starts at y 0 and sits 50 left of the cell x.
        final Image row = new Image(Assets.skin.getRegion("LaserW"));
        row.setPosition(0, vector2.y-50);
        // Two blinks of a 0.1 s fade-out and a 0.1 s fade-in, so each beam is removed 0.4 s after
        // the call.
        row.addAction(Actions.sequence(
                Actions.repeat(2, Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.fadeIn(0.1f)
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        row.remove();
                    }
                })
        ));
        final Image column = new Image(Assets.skin.getRegion("LaserH"));
        column.setPosition(vector2.x-50, 0);
        column.addAction(Actions.sequence(
                Actions.repeat(2, Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.fadeIn(0.1f)
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        column.remove();
                    }
                })
        ));
        // Children draw in the order added, so the vertical beam draws over the horizontal one
        // where they cross.
        addActor(row);
        addActor(column);
    }
}
