package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Screen that runs one game: it queues tutorial hints, advances the world, records classic-mode
 * results and applies commander point changes. The hints and screen state it keeps decide what is
 * shown and handled.
 */
public class GameScreen implements com.badlogic.gdx.k {

    Polygon arrowUp;
    Polygon arrowDown;
    Polygon arrowLeft;
    Polygon arrowRight;

    boolean dragging;

    /**
     * Holds Hint objects. The list is raw, so every read casts back to Hint.
     */
    ArrayList hints = new ArrayList();
    int hintCount;

    GameRenderer hintRenderer;
    c_2 game;


    BitmapFont font;

    /**
     * Values set in this file: 5 whenever a hint is queued, 4 when the world reports state 2, and
     * 3 when it reports state 1. Some career hints are only checked while this is 1.
     */
    int screenState;

    World world;

    Rectangle dpadBounds;

    Vector3 touchPoint2;
    Vector3 cameraPoint;
    Vector3 tempVector;

    public float screenWidth;
    public float screenHeight;

    Rectangle bombArea;

    Rectangle commanderSlotA;
    Rectangle commanderSlotB;
    Rectangle commanderSlotE;
    Rectangle commanderSlotF;
    Rectangle bottomLeftButton;
    Rectangle bottomRightButton;
    Rectangle backRect;

    Rectangle dialogRect;

    com.badlogic.gdx.graphics.g2d.f batch2;
    public float scale;
    public int tileSize;

    /**
     * Scroll offset of the module inventory, in steps of two modules.
     */
    int inventoryPage = 0;

    /**
     * These are null here. The apple hints below pass them to Hint unchanged.
     */
    private String bigAppleHint = null;
    private String appleHintText = null;
    private String careerBigAppleHint = null;

    /**
     * Runs each frame. It queues any tutorial hint whose trigger is met and whose id is not yet
     * recorded as shown for the current mode, then acts on the world's state. Hint ids are shared
     * with the hintsShown sets: 0 is the control intro, 1 to 4 are the four turns, and the rest
     * belong to apples, enemies, bonuses and upgrades. The world is updated only at the very end,
     * and only in state 0, so the hints queued here reflect the world as it was before this
     * frame's step.
     */
    private void updateHints(float deltaTime){

        boolean hintTurnLeftShown;
        boolean hintTurnRightShown;
        boolean hintTurnUpShown;
        boolean hintTurnDownShown;


        // Ids 1 to 4 are kept in a separate shown-set per mode, so each mode teaches turning once
        // on its own.
        if(SnakeGame.settings.ClassicGameMode){
            hintTurnLeftShown = SnakeGame.settings.hintsShownClassicMode.contains(1);
        }else{
            hintTurnLeftShown = SnakeGame.settings.hintsShownCareerMode.contains(1);
        }

        if(SnakeGame.settings.ClassicGameMode){
            hintTurnRightShown = SnakeGame.settings.hintsShownClassicMode.contains(2);
        }else{
            hintTurnRightShown = SnakeGame.settings.hintsShownCareerMode.contains(2);
        }


        if(SnakeGame.settings.ClassicGameMode){
            hintTurnUpShown = SnakeGame.settings.hintsShownClassicMode.contains(3);
        }else{
            hintTurnUpShown = SnakeGame.settings.hintsShownCareerMode.contains(3);
        }


        if(SnakeGame.settings.ClassicGameMode){
            hintTurnDownShown = SnakeGame.settings.hintsShownClassicMode.contains(4);
        }else{
            hintTurnDownShown = SnakeGame.settings.hintsShownCareerMode.contains(4);
        }


        // && binds tighter than ||, so this reads as "classic and intro unseen, or career and
        // intro unseen". The intro always comes first. Because the next two branches are else-ifs,
        // nothing else from this chain is queued in the same call.
        if (SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownClassicMode.contains(0) || (!SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownCareerMode.contains(0))) {

            //DISPLAY HINT MOVING
            StringBuilder s1;

            s1 = new StringBuilder();


            // Only LANGUAGE 0 and 1 produce text. Any other language queues the intro with
            // whatever the builder holds, which is nothing.
            if (SnakeGame.settings.LANGUAGE == 0) {
                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                    s1.append("Chosen control type - Swipe");
                    s1.append("\n- use swipe left, right, up, down to turn");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                    s1.append("Chosen control type - Joypad");
                    s1.append("\n- use joypad to turn");

                }
                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                    s1.append("Chosen control type - Screen touch");
                    s1.append("\n- moving horizontally touch top, bottom half of the screen to turn up, down respectively");
                    s1.append("\n- moving vertically touch left, right half of the screen to turn left, right respectively");
                }

                s1.append("\n*You can change control type in settings");
            } else if (SnakeGame.settings.LANGUAGE == 1) {

                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                    s1.append("Выбрано управление Свайпом");
                    s1.append("\n- проведите влево,вправо, вверх, вниз, чтобы повернуть в соответствующую сторону");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                    s1.append("Выбрано управление Джойстиком");
                    s1.append("\n- используйте джойстик для поворотов");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                    s1.append("Выбрано управление Касанием");
                    s1.append("\n- при горизонтальном движении коснитесь верхней, нижней половины экрана, чтобы повернуть вверх, вниз соответственно");
                    s1.append("\n- при вертикальном движении коснитесь левой, правой половины экрана, чтобы повернуть влево, вправо соответственно");
                }

                s1.append("\n*Вы можете изменить управление в настройках");
            }

            // A null position gives the hint no anchor point in the world.
            hints.add(new Hint(null, s1.toString(), true, false, false, 0));
            screenState = 5;
        }


        //DISPLAY OTHER HINTS
        else if(hints.size() == 0 && (!hintTurnLeftShown || !hintTurnRightShown || !hintTurnUpShown || !hintTurnDownShown)) {

            // Only reached once the intro is recorded and no hint is pending, and only while some
            // turn is still untaught. It also waits until no direction change is pending or queued
            // and the head is not diving, so the turn offered matches the way the snake is
            // actually heading.
            if (!world.snake.changeSnakeDirection && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving && !world.snake.changeSnakeDirectionNext) {

                String hintText = new String();
                // Stays -1 only when no turn hint fits the current direction; in that case nothing
                // is queued this frame.
                int typeOfHint = -1;


                // Up and down are taught only while DIRECTION is 2 or 3. Once both are shown, this
                // branch is taken whatever the direction.
                if ((world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2) || (hintTurnUpShown && hintTurnDownShown)) {

                    // Left and right are taught only while DIRECTION is 0 or 1. If the snake heads
                    // 2 or 3 with only left/right untaught, nothing is queued until it turns.
                    if ((world.snake.DIRECTION == 0 || world.snake.DIRECTION == 1) && (!hintTurnLeftShown || !hintTurnRightShown)) {
                        //DISPLAY HINT TURNING
                        if (!hintTurnLeftShown) {

                            if (SnakeGame.settings.LANGUAGE == 0) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Turn left (Swipe left)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Turn left (Touch left on joypad)";
                                }
                                // typeOfHint is set on both paths, so the hint is queued for every
                                // control type. Only the wording depends on CONTROL_TYPE, and
                                // types other than 0 to 2 get no wording.
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 1;
                                    hintText = "*Turn left (touch left half of the screen)";
                                }else{
                                    typeOfHint = 1;
                                }
                            } else if (SnakeGame.settings.LANGUAGE == 1) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Поверните влево (Проведите влево по экрану)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Поверните влево (Нажмите влево на виртуальном джойстике)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 1;
                                    hintText = "*Поверните влево (Нажмите в левой половине экрана)";
                                }else{
                                    typeOfHint = 1;
                                }
                            } else {
                                typeOfHint = 1;
                            }

                        } else if (!hintTurnRightShown) {
                            if (SnakeGame.settings.LANGUAGE == 0) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Turn right (Swipe right)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Turn right (Touch right on joypad)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 2;
                                    hintText = "*Turn right (touch right half of the screen)";
                                }else{
                                    typeOfHint = 2;
                                }
                            } else if (SnakeGame.settings.LANGUAGE == 1) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Поверните вправо (Проведите вправо по экрану)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Поверните вправо (Нажмите вправо на виртуальном джойстике)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 2;
                                    hintText = "*Поверните вправо (Нажмите в правой половине экрана)";
                                }else{
                                    typeOfHint = 2;
                                }
                            } else {
                                typeOfHint = 2;
                            }
                        }
                    }

                } else if (!hintTurnUpShown) {
                    //DISPLAY HINT TURNING
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Turn up (Swipe up)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Turn up (Touch up on joypad)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 3;
                            hintText = "*Turn up (touch top half of the screen)";
                        }else{
                            typeOfHint = 3;
                        }
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Поверните вверх (Проведите вверх по экрану)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Поверните вверх (Нажмите вверх на виртуальном джойстике)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 3;
                            hintText = "*Поверните вверх (Нажмите в верхней половине экрана)";
                        }else{
                            typeOfHint = 3;
                        }
                    } else {
                        typeOfHint = 3;
                    }
                } else if (!hintTurnDownShown) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Turn down (Swipe down)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Turn down (Touch down on joypad)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 4;
                            hintText = "*Turn down (touch bottom half of the screen)";
                        }else{
                            typeOfHint = 4;
                        }
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Поверните вниз (Проведите вниз по экрану)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Поверните вниз (Нажмите вниз на виртуальном джойстике)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 4;
                            hintText = "*Поверните вниз (Нажмите в нижней половине экрана)";
                        }else{
                            typeOfHint = 4;
                        }
                    } else {
                        typeOfHint = 4;
                    }
                }


                // The turn hint is queued highlighted. Its id is the direction number, matching
                // ids 1 to 4 in the shown-sets.
                if (typeOfHint != -1) {
                    hints.add(new Hint(null, hintText, false, false, false, typeOfHint));
                    ((Hint) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }
        }

        //DISPLAY APPLE HINTS
        else if(hints.size() == 0){

            // Only reached when all turn hints are done and nothing is pending. It reads
            // AppleArray.get(0), so at least one apple must exist at this point.
            if(SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownClassicMode.contains(5)){

                // Anchored at the apple's centre in pixels, (x + size/2) * tileSize. For example,
                // x 3, size 2 and tileSize 32 give 4 * 32 = 128.
                hints.add(new Hint(new Vector2((((Apple) world.AppleArray.get(0)).x + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(0)).y + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize), appleHintText, true, false, true, 5));
                screenState = 5;
            }

            if(!SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownCareerMode.contains(7)){

                hints.add(new Hint(new Vector2((((Apple) world.AppleArray.get(0)).x + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(0)).y + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize), careerBigAppleHint, true, false, true, 7));
                screenState = 5;
            }
        }

        // Fires on exactly the fifth apple hit, and only while screenState is 1, so it is not
        // re-queued while a hint is already showing.
        if(SnakeGame.settings.ClassicGameMode  && screenState == 1 && world.countAppleHit == 5) {

            if (!SnakeGame.settings.hintsShownClassicMode.contains(6)) {

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "This is big APPLE. You get for it more points but it exists for short period of time. The sooner you collect it - more points you get";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Это большое \"Яблоко\". Оно дает больше очков, но существует ограниченный период времени. Чем раньше его подберете - тем больше очков получите";
                }

                // Points at the newest apple, the last entry in AppleArray, which the text calls
                // the big apple.
                hints.add(new Hint(new Vector2((((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).x + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).y + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize), hintText, true, false, true, 6));
                screenState = 5;
            }
        }

        // Fires while exactly eight apples have been hit. It does not check screenState, so it is
        // held back only by the shown-set and the direction and dive test below.
        if(SnakeGame.settings.ClassicGameMode && world.countAppleHit == 8) {

            if (!SnakeGame.settings.hintsShownClassicMode.contains(7)) {
                // Waits until the snake is not turning or diving before the jump hint appears.
                if(!world.snake.changeSnakeDirection && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {

                    StringBuilder hintText = new StringBuilder();

                    if (SnakeGame.settings.LANGUAGE == 0) {

                        // Replaces the empty builder, so the lines for each control type are
                        // appended after the shake line.
                        hintText = new StringBuilder("Snake can jump. To jump:\n- shake your gadget");
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText.append("\n- touch screen with two fingers");
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText.append("\n- touch screen outside of joypad");
                        }
                        hintText.append("\n*Jump to make this hint dissapear");
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = new StringBuilder("Змейка может прыгать. Чтобы прыгнуть:\n- потрясите устройство");
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText.append("\n- коснитесь к экрану двумя пальцами");
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText.append("\n- коснитесь к экрану за пределами джойстика");
                        }
                        hintText.append("\n*Прыгните чтобы исчезла эта подсказка");
                    }

                    hints.add(new Hint(null, hintText.toString(), false, false, false, 7));
                    ((Hint) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }
        }





        //CAREER
        if(!SnakeGame.settings.ClassicGameMode && screenState == 1) {

            // The whole career block is entered only while screenState is 1. Each hint below still
            // sets 5, but the block keeps running, so several career hints can be queued in one
            // call. Hint 8 points at the newest apple once exactly five have been hit.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(8) && world.countAppleHit == 5){

                hints.add(new Hint(new Vector2((((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).x + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).y + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize), bigAppleHint, true, false, true, 8));
                screenState = 5;
            }

            if(!SnakeGame.settings.hintsShownCareerMode.contains(9) && world.countAppleHit == 6){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "Get 500 points collecting APPLES";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Наберите 500 очков, собирая \"ЯБЛОКИ\"";
                }

                // Anchored near the top right of the screen. For example, width 800, height 480
                // and scale 1 give (660, 450).
                hints.add(new Hint(new Vector2(screenWidth * 0.825f, screenHeight - 30*scale), hintText, true, false, true, 9));
                screenState = 5;
            }



            // Fires the first time the score reaches 500 while hint 10 is unseen.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(10) && world.getScore() >= 500){

                // bump the score so that an upgrade is affordable right away
                if(world.getScore() < 700){
                    world.setScore(700);
                }

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You have enough points for upgrade. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Достаточно очков для улучшения. Нажмите кнопку паузы";
                }

                // Anchored at the middle of dialogRect's bottom edge.
                hints.add(new Hint(new Vector2(dialogRect.x + dialogRect.width/2,dialogRect.y), hintText, false, false, true, 10));
                ((Hint) hints.get(0)).highlighted = true;
                screenState = 5;
            }



            //OTHER HINTS


            if(SnakeGame.settings.hintsShownCareerMode.contains(12) && !SnakeGame.settings.hintsShownCareerMode.contains(17)){

                // Shown once hint 12 is recorded. Hints 17, 18 and 19 then follow in that order,
                // each waiting on the one before.
                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "This is black hole. Alien enemies come out of them";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Это межпространственный разрыв, откуда вторгаются инопланетные войска";
                }

                // Reads the first start point of the first wave, so both lists must be non-empty
                // when hint 12 is already shown.
                EnemyWave.StartPoint point = (EnemyWave.StartPoint) ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfStartPoints.get(0);

                // The start point is centred as if it spans 4 tiles. For example, xCoord 10 and
                // tileSize 32 give (10 + 2) * 32 = 384.
                hints.add(new Hint(new Vector2((point.xCoord + 4.0f/2)*tileSize,(point.yCoord + 4.0f/2)*tileSize), hintText, true, false, true, 17));
                screenState = 5;
            }


            if(SnakeGame.settings.hintsShownCareerMode.contains(17) && !SnakeGame.settings.hintsShownCareerMode.contains(18) && world.EnemyArray.size() != 0){

                // Waits until the first enemy is fully opaque, so the hint never points at one
                // that is still appearing.
                if(((AbstractEnemy) world.EnemyArray.get(0)).opacity == 1){
                    String hintText = null;
                    String secondHintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {

                        hintText = "This is enemy. Kill them to earn score and experience";
                        secondHintText = "*Touch it to aim and shoot it";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {

                        hintText = "Это враг. Убивайте их чтобы заработать опыт и очки";
                        secondHintText = "*Нажмите на него, чтобы атаковать его";

                    }


                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(0);

                    hints.add(new Hint(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 18));
                    // Both hints share the enemy's centre. Only the second, the instruction, is
                    // highlighted.
                    hints.add(new Hint(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), secondHintText, false, false, true, 19));
                    ((Hint) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }

            // Fires when energyGear reaches 3, and points at the head node, SnakeArray.get(0).
            if(!SnakeGame.settings.hintsShownCareerMode.contains(20) && world.snake.energyGear == 3){

                StringBuilder hintText = new StringBuilder();

                if (SnakeGame.settings.LANGUAGE == 0) {

                    hintText = new StringBuilder("Snake's head is glowing - means there is enough energy for round shot. To make round shot:\n- shake your gadget");
                    if(SnakeGame.settings.CONTROL_TYPE == 2) {
                        hintText.append("\n- touch screen with two fingers");
                    }
                    if(SnakeGame.settings.CONTROL_TYPE == 0) {
                        hintText.append("\n- touch screen with two fingers (one touch should be outside of joypad)");
                    }
                    hintText.append("\n*Make round shot for this hint to dissapear");
                } else if (SnakeGame.settings.LANGUAGE == 1) {

                    hintText = new StringBuilder("Голова змейки светится - значит набралось достаточно энергии для кругового удара. Для кругового удара:\n- потрясите устройство");
                    if(SnakeGame.settings.CONTROL_TYPE == 2) {
                        hintText.append("\n- коснитесь экрана двумя пальцами");
                    }
                    if(SnakeGame.settings.CONTROL_TYPE == 0) {
                        hintText.append("\n- коснитесь экрана двумя пальцами (одно прикосновение должно быть за пределами джойстика)");
                    }
                    hintText.append("\n*Сделайте круговой удар, чтобы исчезла эта подсказка");
                }

                hints.add(new Hint(new Vector2((((NodeOfSnake) world.snake.SnakeArray.get(0)).x + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize, (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize), hintText.toString(), false, false, true, 20));
                ((Hint) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }

            // Shown the first time the commander has unspent points. It points at the same spot as
            // hint 10.
            if (world.commander.getFreePoints() != 0 &&
                    !SnakeGame.settings.hintsShownCareerMode.contains(21)) {

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "Level up - you can upgrade characteristics. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Повышение уровня - можно улучшить характеристики. Нажмите кнопку паузы";
                }

                hints.add(new Hint(new Vector2(dialogRect.x + dialogRect.width/2,dialogRect.y), hintText, false, false, true, 21));
                ((Hint) hints.get(0)).highlighted = true;
                screenState = 5;
            }

            if(!SnakeGame.settings.hintsShownCareerMode.contains(24) && world.EnemyArray.size() != 0){

                // Checks the newest enemy only. A level 2 enemy that is not last in the list does
                // not trigger this hint.
                if(((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).opacity == 1 && ((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).level == 2){

                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is next level of enemy - green enemy. They are much more powerful than blue ones";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это новый уровень врагов - зеленый. Значительно сильнее синих";
                    }

                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1);

                    hints.add(new Hint(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 24));
                    screenState = 5;
                }
            }

            if(!SnakeGame.settings.hintsShownCareerMode.contains(25) && world.EnemyArray.size() != 0){

                // Same rule as hint 24, but for level 3.
                if(((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).opacity == 1 && ((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).level == 3){

                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is next level of enemy - red enemy. They are much more powerful than green ones";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это новый уровень врагов - красный. Значительно сильнее зеленых";
                    }

                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1);

                    hints.add(new Hint(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 25));
                    screenState = 5;
                }
            }

            if(!SnakeGame.settings.hintsShownCareerMode.contains(26)){

                Vector2 position = new Vector2();

                boolean bonusFound = false;

                // Finds the first bonus of type 0 and anchors at its centre in pixels. If there is
                // none, nothing is queued.
                for(ListIterator i = world.BonusArray.listIterator(); i.hasNext();){
                    Bonus b = (Bonus) i.next();

                    if(b.typeOfBonus == 0){

                        position.x = (b.xCoord + b.size/2.0f) * tileSize;
                        position.y = (b.yCoord + b.size/2.0f) * tileSize;
                        bonusFound = true;
                    }

                    // Stops at the first match so the position is not overwritten by a later
                    // bonus.
                    if(bonusFound){
                        break;
                    }
                }

                if(bonusFound){
                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is a DRILL bonus. Pick it to temporarily become invincible";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это бонус - ДРЕЛЬ. Подберите, чтобы временно стать неуязвимым";
                    }

                    hints.add(new Hint(position, hintText, true, false, true, 26));
                    screenState = 5;
                }
            }

            // Fires while drillMode is set. It anchors at the centre of the head node.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(27) && world.snake.drillMode){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You picked DRILL. Snake temporarily invulnerable.";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Вы подобрали ДРЕЛЬ. Змейка временно неуязвима.";
                }

                hints.add(new Hint(new Vector2((((NodeOfSnake) world.snake.SnakeArray.get(0)).x + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize, (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize), hintText, true, false, true, 27));
                screenState = 5;
            }

            // Same search as hint 26, but for bonuses of type 1.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(28)){

                Vector2 position = new Vector2();

                boolean bonusFound = false;

                for(ListIterator i = world.BonusArray.listIterator(); i.hasNext();){

                    Bonus b = (Bonus) i.next();

                    if(b.typeOfBonus == 1){

                        position.x = (b.xCoord + b.size/2.0f) * tileSize;
                        position.y = (b.yCoord + b.size/2.0f) * tileSize;

                        bonusFound = true;
                    }

                    if(bonusFound){
                        break;
                    }
                }

                if(bonusFound){
                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is a Module. Pick it, modules usually have useful properties";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это Модуль. Подберите, модули как правило обладают полезными свойствами";
                    }

                    hints.add(new Hint(position, hintText, true, false, true, 28));
                    screenState = 5;
                }
            }

            // Fires once the inventory holds at least one module.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(29) && world.snake.inventoryModuleArray.size() != 0){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You`ve picked up module. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Вы подобрали модуль. Нажмите кнопку паузы";
                }

                hints.add(new Hint(new Vector2(dialogRect.x + dialogRect.width/2,dialogRect.y), hintText, false, false, true, 29));
                ((Hint) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }

            if(!SnakeGame.settings.hintsShownCareerMode.contains(31)){

               int countBombs  = 0;

               // Counts nodes of type 4 whose bomb is created. One is enough to show where
               // bombArea is.
               for(NodeOfSnake node : (ArrayList<NodeOfSnake>) world.snake.SnakeArray){
                   if(node.typeOfNode == 4 && node.bombCreated){
                       countBombs++;
                   }
               }

               if(countBombs >= 1) {

                   String hintText = null;

                   if (SnakeGame.settings.LANGUAGE == 0) {
                       hintText = "Touch this button to place bomb";
                   } else if (SnakeGame.settings.LANGUAGE == 1) {
                       hintText = "Нажмите на эту кнопку, чтобы поставить бомбу";
                   }

                   hints.add(new Hint(new Vector2(bombArea.x + bombArea.width / 2, bombArea.y + bombArea.height / 2), hintText, true, false, true, 31));
                   screenState = 5;
               }
            }

        }





        // State 2 ends the game. In classic mode the records and achievement flags are folded into
        // settings, and the screen moves to 4 in either mode.
        if(world.state == 2){

            if(SnakeGame.settings.ClassicGameMode){

                // classicMaxScore is the best score not yet submitted. After a submit it is set to
                // -1, so any later score replaces it.
                if(world.getScore() > SnakeGame.settings.classicMaxScore){
                    SnakeGame.settings.classicMaxScore = world.getScore();
                }


                // The thresholds are cumulative: a score of 10000 sets every flag from 500 up to
                // 10000.
                if(world.getScore() >= 500){
                    SnakeGame.settings.achievementNewcomer = true;
                }

                if(world.getScore() >= 1000){
                    SnakeGame.settings.achievementGoodStart = true;
                }

                if(world.getScore() >= 2500){
                    SnakeGame.settings.achievementAmateur = true;
                }

                if(world.getScore() >= 5000){
                    SnakeGame.settings.achievementSkilful = true;
                }

                if(world.getScore() >= 10000){
                    SnakeGame.settings.achievementProfessional = true;
                }

                if(world.getScore() >= 15000){
                    SnakeGame.settings.achievementMaster = true;
                }

                if(world.getScore() >= 20000){
                    SnakeGame.settings.achievementIBeatDeveloper = true;
                }


                // Counts one per classic game over. The count builds up until it can be reported.
                SnakeGame.settings.regularRedEyeSteps = SnakeGame.settings.regularRedEyeSteps + 1;


                // Pending values are sent and cleared only while signed in. Otherwise they stay in
                // settings and go out on a later game over.
                if(((SnakeGame) game).preferences.isSignedIn()){

                    // -1 means nothing is waiting to be submitted.
                    if(SnakeGame.settings.classicMaxScore != -1){
                        ((SnakeGame) game).preferences.submitClassicScore(SnakeGame.settings.classicMaxScore);
                        SnakeGame.settings.classicMaxScore = -1;
                    }

                    // Each flag is cleared only after its unlock call, so an unlock earned while
                    // signed out is kept for later.
                    if(SnakeGame.settings.achievementNewcomer){
                        SnakeGame.preferences.unlockAchievementNewcomer();
                        SnakeGame.settings.achievementNewcomer = false;
                    }

                    if(SnakeGame.settings.achievementGoodStart){
                        SnakeGame.preferences.unlockAchievementGoodStart();
                        SnakeGame.settings.achievementGoodStart = false;
                    }

                    if(SnakeGame.settings.achievementAmateur){
                        SnakeGame.preferences.unlockAchievementAmateur();
                        SnakeGame.settings.achievementAmateur = false;
                    }

                    if(SnakeGame.settings.achievementSkilful){
                        SnakeGame.preferences.unlockAchievementSkilful();
                        SnakeGame.settings.achievementSkilful = false;
                    }

                    if(SnakeGame.settings.achievementProfessional){
                        SnakeGame.preferences.unlockAchievementProfessional();
                        SnakeGame.settings.achievementProfessional = false;
                    }

                    if(SnakeGame.settings.achievementMaster){
                        SnakeGame.preferences.unlockAchievementMaster();
                        SnakeGame.settings.achievementMaster = false;
                    }

                    if(SnakeGame.settings.achievementIBeatDeveloper){
                        SnakeGame.preferences.unlockAchievementIBeatDeveloper();
                        SnakeGame.settings.achievementIBeatDeveloper = false;
                    }


                    // The whole pending count is added to all seven tiers at once, then reset so
                    // it is not sent twice.
                    if(SnakeGame.settings.regularRedEyeSteps > 0){

                        SnakeGame.preferences.incrementRedEyeStepsTier1(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier2(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier3(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier4(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier5(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier6(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.preferences.incrementRedEyeStepsTier7(SnakeGame.settings.regularRedEyeSteps);

                        SnakeGame.settings.regularRedEyeSteps = 0;
                    }

                }

                // Saved whether or not the player is signed in, so pending values survive a
                // restart.
                SnakeGame.saveSettings();
            }

            screenState = 4;
        }


        // The world only advances in state 0.
        if(world.state == 0){
            world.update(deltaTime);
        }


        // State 1 moves the screen to 3.
        if(world.state == 1){
            screenState = 3;
        }
    }

    /**
     * Keeps the inventory page from scrolling past the end. Six modules are visible at once, two
     * per step. With fewer than six modules, the page is left unchanged.
     */
    private void updateInventoryScroll(){

        // True when fewer than six modules remain from the current offset.
        if(world.snake.inventoryModuleArray.size() - inventoryPage * 2 < 6 && world.snake.inventoryModuleArray.size() >= 6){

            // Sets the page to the smallest one whose window ends at the last module, which is
            // ceil((size - 6) / 2). For example, 9 modules give 3/2 + 1 = 2, showing modules from
            // index 4. 8 modules give 1, showing indices 2 to 7.
            inventoryPage = (world.snake.inventoryModuleArray.size() - 6)/2 + (world.snake.inventoryModuleArray.size() % 2);
        }
    }

    /**
     * Spends and refunds commander points. Each characteristic stays within 0 to 10, and every
     * step moves exactly one point between it and the free pool, so their total is kept.
     * touchPoint2 must be in the same coordinates as the slot rectangles. Every pair is tested on
     * each call.
     */
    private void handleCommanderButtons(){

        // Raising needs a free point and stops at 10. With no points or at the cap, the touch does
        // nothing.
        if(Collisions.containsPointXY(commanderSlotB, touchPoint2.x, touchPoint2.y) && world.commander.getFreePoints() != 0){

            if(world.commander.getFirstCharacteristic() != 10) {
                world.commander.setFirstCharacteristic(world.commander.getFirstCharacteristic() + 1);
                world.commander.setFreePoints(world.commander.getFreePoints() - 1);
            }
        }

        // Lowering stops at 0 and returns the point to the pool.
        if(Collisions.containsPointXY(commanderSlotA, touchPoint2.x, touchPoint2.y) && world.commander.getFirstCharacteristic() != 0){

            world.commander.setFirstCharacteristic(world.commander.getFirstCharacteristic() - 1);
            world.commander.setFreePoints(world.commander.getFreePoints() + 1);
        }

        // Same rule for the second characteristic, raised by bottomRightButton.
        if(Collisions.containsPointXY(bottomRightButton, touchPoint2.x, touchPoint2.y) && world.commander.getFreePoints() != 0){

            if(world.commander.getSecondCharacteristic() != 10) {
                world.commander.setSecondCharacteristic(world.commander.getSecondCharacteristic() + 1);
                world.commander.setFreePoints(world.commander.getFreePoints() - 1);
            }
        }

        // bottomLeftButton lowers the second characteristic and refunds one point.
        if(Collisions.containsPointXY(bottomLeftButton, touchPoint2.x, touchPoint2.y) && world.commander.getSecondCharacteristic() != 0){

            world.commander.setSecondCharacteristic(world.commander.getSecondCharacteristic() - 1);
            world.commander.setFreePoints(world.commander.getFreePoints() + 1);
        }

        // Same rule for the third characteristic, raised by commanderSlotF.
        if(Collisions.containsPointXY(commanderSlotF, touchPoint2.x, touchPoint2.y) && world.commander.getFreePoints() != 0){

            if(world.commander.getThirdCharacteristic() != 10) {
                world.commander.setThirdCharacteristic(world.commander.getThirdCharacteristic() + 1);
                world.commander.setFreePoints(world.commander.getFreePoints() - 1);
            }
        }

        // commanderSlotE lowers the third characteristic and refunds one point.
        if(Collisions.containsPointXY(commanderSlotE, touchPoint2.x, touchPoint2.y) && world.commander.getThirdCharacteristic() != 0){

            world.commander.setThirdCharacteristic(world.commander.getThirdCharacteristic() - 1);
            world.commander.setFreePoints(world.commander.getFreePoints() + 1);
        }
    }
}
