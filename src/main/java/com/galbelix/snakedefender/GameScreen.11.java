package com.galbelix.snakedefender;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Game screen: holds the UI texts for the chosen language and, in career mode, stores or clears
 * the saved world when the screen is hidden or paused.
 */
public class GameScreen implements Screen {

    // 1 while the game is running, 2 once it has been paused
    int screenState;

    /**
     * Stored by saveWorld(). pauseGame() reads its death and win flags in career mode, so it must
     * be set before a career pause.
     */
    World world;

    Rectangle firstBounds;
    Rectangle secondBounds;
    Rectangle thirdBounds;
    Rectangle fourthBounds = new Rectangle();

    /**
     * While true, pausing in career mode skips chooseAction().
     */
    boolean nodeSelected = false;

    private String countdownPrefix = null;
    private String labelText2 = null;
    private String labelText3 = null;
    private String killStreakLabel = null;
    private String labelText5 = null;
    private String enemiesLabel = null;
    private String labelText7 = null;
    private String labelText8 = null;
    private String labelText9 = null;
    private String labelText10 = null;
    private String labelText11 = null;
    private String labelText12 = null;
    private String nodeTypeOneText = null;
    private String branchThreeLabel = null;
    private String chanceLabel = null;
    private String damageLabel = null;
    private String fireRateLabel = null;
    private String branchFourLabel = null;
    private String bombDamageLabel = null;
    private String bombGenTimeLabel = null;
    private String bombsLabel = null;
    private String branchTwoLabel = null;
    private String lineKeyA = null;
    private String branchZeroLabel = null;
    private String lineKeyC = null;
    private String forWord = null;
    private String alertIcon = null;
    private String quitLabel = null;
    private String chooseNodeHint = null;
    private String noUpgradesText = null;
    private String moduleTypeName = null;
    private String commonRarityName = null;
    private String barTexture = null;
    private String epicRarityName = null;
    private String legendaryRarityName = null;
    private String propertyNameZero = null;
    private String moduleChanceStat = null;
    private String bombDamageStat = null;
    private String progressFill = null;
    private String headNodeDamageStat = null;
    private String bombSpeedStat = null;
    private String propertyNameSix = null;
    private String headNodeFireRateStat = null;
    private String propertyNameEight = null;
    private String drillEffectStat = null;
    private String propertyNameTen = null;
    private String propertyNameHundred = null;
    private String appleRadiusStat = null;
    private String equipButton = null;
    private String backLabel = null;
    private String secondsSuffix = null;
    private String slotLabel = null;
    private String emptySlotText = null;
    private String blockedSlotText = null;
    private String lockedMessage = null;
    private String levelAbbrev = null;
    private String classicHintText = null;
    private String bigAppleHint = null;
    private String appleHintText = null;
    private String mercuryHintText = null;
    private String pointsHint = null;
    private String doubleTapHint = null;
    private String careerBigAppleHint = null;
    private String planetNameText = null;
    private String deadText = null;
    private String waveLabelSolar = null;
    private String invadedText = null;
    private String classicLabel = null;
    private String collectedLabel = null;
    private String scoreWord = null;
    private String experienceLabel = null;
    private String freeDeathText = null;
    private String noFreeDeathText = null;
    private String deathCountText = null;
    private String freeDeathDoneText = null;
    private String secondButtonText = null;
    private String firstButtonText = null;
    private String labelText78 = null;
    private String labelText79 = null;

    // Fills the UI texts for the chosen language (0 = English, 1 = Russian)
    public void loadTexts() {

        // Hardcore and normal play keep separate chosen planets, so the key is read from the
        // setting for the current mode.
        String planetName;
        if (SnakeDefenderGame.settings.isHardcore)
            planetName = SnakeDefenderGame.settings.planetChosenHardcore;
        else
            planetName = SnakeDefenderGame.settings.planetChosen;

        // With no planet chosen, planetNameText keeps its previous value, which is null on the
        // first call.
        if (planetName != null) {
            if(SnakeDefenderGame.settings.LANGUAGE == 0){
                planetNameText = Settings.planetNamesEn[Settings.indexOfPlanetKey(planetName)];
            }else if(SnakeDefenderGame.settings.LANGUAGE == 1) {
                planetNameText = Settings.planetNamesRu[Settings.indexOfPlanetKey(planetName)];
            }
        }

        // Any LANGUAGE other than 0 or 1 leaves the fields in this and every other block
        // unchanged, which is null on the first call.
        if(SnakeDefenderGame.settings.LANGUAGE == 0){
            appleHintText = "This is APPLE(Abnormal Pure Plasma Liquid Energy). Collect these to earn score";
        }else if(SnakeDefenderGame.settings.LANGUAGE == 1){
            appleHintText = "Это \"Яблоко\" (A.P.P.L.E. - Abnormal Pure Plasma Liquid Energy). Их надо собирать для набора очков";
        }

        if(SnakeDefenderGame.settings.LANGUAGE == 0){
            mercuryHintText = "This is defense of our ship. At the moment it is not full";
            pointsHint = "These are the points we have. We need them to upgrade our SNAKE";
            careerBigAppleHint = "This is small APPLE(Abnormal Pure Plasma Liquid Energy). Collect these to gain points and restore health";
            bigAppleHint = "This is big APPLE(Abnormal Pure Plasma Liquid Energy). They are more valuable but exist for short period of time";
            doubleTapHint = "Double tap here to change rate of appearing enemies (1x, 1.5x, 2x)";
        }else if(SnakeDefenderGame.settings.LANGUAGE == 1){
            mercuryHintText = "Это запас прочности нашего корабля. На данный момент он не полный";
            pointsHint = "Это очки. Они нужны для улучшения ЗМЕЙКИ";
            careerBigAppleHint = "Это маленькое \"ЯБЛОКО\"(APPLE - Abnormal Pure Plasma Liquid Energy). Их нужно собирать, чтобы набирать очки и восстанавливать жизни";
            bigAppleHint = "Это большое \"ЯБЛОКО\". Оно ценнее маленького, но существует короткий период времени";
            doubleTapHint = "Двойным тапом здесь можно изменить скорость появления врагов (1\u0445, 1.5\u0445, 2\u0445)";
        }

        if(SnakeDefenderGame.settings.LANGUAGE == 0){
            deadText = "You are dead";
            waveLabelSolar = "Progress of waves ";
            invadedText = " has been invaded by aliens!";
            classicLabel = "Your score is ";
            collectedLabel = "Collected during this level:";
            scoreWord = "score";
            experienceLabel = "experience";
            freeDeathText = "To save these experience, modules, 20% of score use:";
            noFreeDeathText = "To save these experience, modules, 20% of score get:";
            deathCountText = "Risk-free death";
            freeDeathDoneText = "Experience, modules, 20% of score collected during this level are saved";
            secondButtonText = "share";
            firstButtonText = "OK";
            labelText78 = "share screenshot";
            labelText79 = "share score";
        }else if(SnakeDefenderGame.settings.LANGUAGE == 1){
            deadText = "Вы мертвы";
            waveLabelSolar = "Волн пройдено ";
            invadedText = " захвачен(а) инопланетянами!";
            classicLabel = "Ваш счет ";
            collectedLabel = "Набрано за уровень:";
            scoreWord = "очков";
            experienceLabel = "опыта";
            freeDeathText = "Чтобы сохранить этот опыт, модули, 20% очков используйте:";
            noFreeDeathText = "Чтобы сохранить этот опыт, модули, 20% очков приобретите:";
            deathCountText = "Безопасное поражение";
            freeDeathDoneText = "Опыт, модули, 20% очков набранных за этот уровень сохранены";
            secondButtonText = "поделиться";
            firstButtonText = "OK";
            labelText78 = "поделиться скриншотом";
            labelText79 = "поделиться счетом";
        }

        if(SnakeDefenderGame.settings.LANGUAGE == 0){
            // Labels ending in a space are prefixes for a value appended after them. labelText11
            // starts with a space because it follows a price.
            labelText5 = "Waves ";
            enemiesLabel = "Enemies ";
            countdownPrefix = "NEXT ENEMY WAVE COMES IN ... ";
            labelText2 = "excellent time to upgrade your snake";
            labelText3 = "MULTIPLIER x";
            killStreakLabel = " Enemies killed in a row ";
            // labelText7 and labelText8 read as one sentence split over two lines. Each language
            // breaks it where its own wording allows, so they need not split at the same words.
            labelText7 = "YOU CAN BUY USUAL NODE - it will give +200 hp ";
            labelText8 = "you can upgrade it to something useful";
            labelText9 = "USUAL NODE ";
            labelText10 = "Price ";
            labelText11 = " - you have not enough funds";
            labelText12 = "USUAL NODE - it is useless now";
            nodeTypeOneText = "USUAL NODE";
            branchThreeLabel = "SHOOTING NODE ";
            chanceLabel = "Missiles in round shot";
            damageLabel = "Damage ";
            fireRateLabel = "Fire rate ";
            branchFourLabel = "FABRIC NODE ";
            bombDamageLabel = "Damage of bomb ";
            bombGenTimeLabel = "Time to generate bomb ";
            bombsLabel = "Bombs ";
            branchTwoLabel = "ENERGETIC NODE ";
            lineKeyA = "Produces shield ";
            branchZeroLabel = "HEAD OF SNAKE ";
            lineKeyC = "Sell for ";
            forWord = "for";
            alertIcon = "SELL UPGRADE";
            quitLabel = "SELL";
            chooseNodeHint = "CHOOSE NODE TO UPGRADE";
            noUpgradesText = "THERE ARE NO POSSIBLE UPGRADES";
            moduleTypeName = "module";
            commonRarityName = "Usual";
            // barTexture holds the second rarity name, between commonRarityName and
            // epicRarityName.
            barTexture = "Rare";
            epicRarityName = "Ultra rare";
            legendaryRarityName = "Gold";
            propertyNameZero = "Speed of snake";
            moduleChanceStat = "Chance to find module";
            bombDamageStat = "Bomb damage";
            progressFill = "Shooting node damage";
            headNodeDamageStat = "Head node damage";
            bombSpeedStat = "Speed generation of bomb";
            propertyNameSix = "Shooting node firerate";
            headNodeFireRateStat = "Head node firerate";
            propertyNameEight = "Health of snake";
            drillEffectStat = "Drill effect";
            propertyNameTen = "Generation of shield by energetic nodes";
            propertyNameHundred = "Generation speed of round shot";
            appleRadiusStat = "Apple collect radius";
            equipButton = "EQUIP";
            backLabel = "UNEQUIP";
            // Appended to time values such as bombGenTimeLabel's.
            secondsSuffix = "s";
            slotLabel = "Slot";
            emptySlotText = "empty";
            blockedSlotText = "locked";
            lockedMessage = "There are no free slots";
            levelAbbrev = "lvl";
            classicHintText = "PLAY";
        }else if(SnakeDefenderGame.settings.LANGUAGE == 1){
            labelText5 = "Волны ";
            enemiesLabel = "Врагов ";
            countdownPrefix = "СЛЕДУЮЩАЯ ВОЛНА ВРАГОВ ЧЕРЕЗ ... ";
            labelText2 = "отличное время улучшить змейку";
            labelText3 = "МНОЖИТЕЛЬ \u0445";
            killStreakLabel = " Убито врагов подряд ";
            labelText7 = "ОБЫЧНЫЙ НОД - +200 к жизни, его можно ";
            labelText8 = "улучшить до чего то полезного";
            labelText9 = "ОБЫЧНЫЙ НОД";
            labelText10 = "Цена ";
            labelText11 = " - у вас недостаточно средств";
            labelText12 = "ОБЫЧНЫЙ НОД - пока что бесполезен";
            nodeTypeOneText = "ОБЫЧНЫЙ НОД";
            branchThreeLabel = "СТРЕЛЯЮЩИЙ НОД ";
            chanceLabel = "Снарядов кругового удара";
            damageLabel = "Урон ";
            fireRateLabel = "Скорострельность ";
            branchFourLabel = "НОД ФАБРИКА ";
            bombDamageLabel = "Урон бомбы ";
            bombGenTimeLabel = "Время создания бомбы ";
            bombsLabel = "Бомб ";
            branchTwoLabel = "ЭНЕРГЕТИЧЕСКИЙ НОД ";
            lineKeyA = "Генерирует щит ";
            branchZeroLabel = "ГОЛОВА ЗМЕЙКИ ";
            lineKeyC = "Продать за ";
            forWord = "за";
            alertIcon = "ПРОДАТЬ УЛУЧШЕНИЕ";
            quitLabel = "ПРОДАТЬ";
            chooseNodeHint = "ВЫБЕРИТЕ НОД ДЛЯ УЛУЧШЕНИЯ";
            noUpgradesText = "НЕТ ВОЗМОЖНЫХ УЛУЧШЕНИЙ";
            moduleTypeName = "модуль";
            commonRarityName = "Обычный";
            barTexture = "Редкий";
            epicRarityName = "Ультра редкий";
            legendaryRarityName = "Золотой";
            propertyNameZero = "Скорость змейки";
            moduleChanceStat = "Шанс найти модуль";
            bombDamageStat = "Урон бомб";
            progressFill = "Урон стреляющих нодов";
            headNodeDamageStat = "Урон головы змейки";
            bombSpeedStat = "Скорость создания бомб";
            propertyNameSix = "Скорострельность стреляющих нодов";
            headNodeFireRateStat = "Скорострельность головы змейки";
            propertyNameEight = "Жизнь змейки";
            drillEffectStat = "Эффект дрель";
            propertyNameTen = "Генерация щита энергетическими нодами";
            propertyNameHundred = "Скорость набора кругового удара";
            appleRadiusStat = "Радиус сбора яблок";
            equipButton = "УСТАНОВИТЬ";
            backLabel = "СНЯТЬ";
            secondsSuffix = "с";
            slotLabel = "Слот";
            emptySlotText = "пуст";
            blockedSlotText = "заблокирован";
            lockedMessage = "Нет свободных слотов";
            levelAbbrev = "ур.";
            classicHintText = "ИГРАТЬ";
        }
    }

    public com.badlogic.gdx.graphics.g2d.g graphics2d;
    com.badlogic.gdx.graphics.h camera;
    Vector3 touchPoint2;
    WorldRenderer renderer;

    @Override
    public void hide() {

        // In career mode a world still in play is stored. Once the level has reached state 3 or 4,
        // the stored slot is set to null instead. Classic mode neither stores nor clears anything.
        if (!SnakeDefenderGame.settings.ClassicGameMode && (screenState != 4) && (screenState != 3))
            saveWorld();
        else if ((!SnakeDefenderGame.settings.ClassicGameMode && ((screenState == 4) || (screenState == 3)))) {
            // Hardcore and normal worlds live in separate slots, and only the slot for the current
            // mode is cleared.
            if (SnakeDefenderGame.settings.isHardcore)
                Settings.backupWorld = null;
            else
                Settings.activeWorld = null;

            // Persists the cleared slot, so the finished world is not loaded again from storage.
            SnakeDefenderGame.saveWorlds();
            DebugLog.log("World has nulled");
        }

        DebugLog.log("GameScreen hidden");
    }

    /**
     * Puts a reference to the current world into the slot for the current mode and persists the
     * slots. It does nothing in classic mode.
     */
    public void saveWorld() {
        if (!SnakeDefenderGame.settings.ClassicGameMode) {
            // Hardcore uses backupWorld, normal play uses activeWorld, matching the slots cleared
            // in hide().
            if (SnakeDefenderGame.settings.isHardcore){
                Settings.backupWorld = world;
            }
            else {
                Settings.activeWorld = world;
            }
            SnakeDefenderGame.saveWorlds();
            DebugLog.log("World has been saved");
        }
    }

    /**
     * Called by libGDX when the application loses focus or goes to the background. The game is
     * paused first, then the world is stored under the same state 3 and 4 rule as hide().
     */
    @Override
    public void pause() {

        pauseGame();

        if (!SnakeDefenderGame.settings.ClassicGameMode && (screenState != 4) && (screenState != 3))
            saveWorld();

        DebugLog.log("GameScreen pause() called");
    }

    /**
     * Only a running game (state 1) is paused. Repeated calls, or calls after the level has ended,
     * change nothing.
     */
    public void pauseGame() {

        if (screenState != 1)
            return;

        // In career mode a pending snake death or level win blocks the pause, leaving screenState
        // at 1. Classic mode always pauses from state 1.
        if (SnakeDefenderGame.settings.ClassicGameMode || (!SnakeDefenderGame.settings.ClassicGameMode && (!world.initiateSnakeDeath) && (!world.initiateLevelWin))) {
            screenState = 2;

            // chooseAction() runs only in career mode, and only when no node is selected.
            if (SnakeDefenderGame.settings.ClassicGameMode == false) {
                if (!nodeSelected) {
                    chooseAction();
                }
            }
        }
    }

    /**
     * Left empty, so screenState keeps whatever pause() set when the application returns to the
     * foreground.
     */
    @Override
    public void resume() {

    }

    public void disposeGraphics() {
        graphics2d.c();
    }
}
