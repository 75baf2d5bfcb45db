/*
 * Computes the screen rectangles of a dialog box: the panel itself, an optional icon, up to two
 * buttons, and, for an anchored panel, a strip between the anchor point and the panel. Every
 * constructor stores its arguments and then calls updateScale before layout, because layout reads
 * the static sizes that updateScale recomputes from the settings scale. Those static sizes are
 * shared by all panels, so building one panel rescales them for every other panel. Text sizes come
 * from SnakeGame.arialFont, so that font must exist before any panel is built.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class DialogPanel {
    /**
     * Every constructor replaces this, so the initial empty string is never laid out.
     */
    public String title = new String();
    /**
     * layout measures this label, so a new value takes effect only after layout runs again.
     */
    public String secondLabel = "SHOP";
    public String message;
    public Rectangle bounds;
    /**
     * Set only for anchored panels and null otherwise; iconBounds, okBounds and secondBounds are
     * likewise null when there is no icon or the button is hidden.
     */
    public Rectangle anchorBounds;
    public Rectangle iconBounds;
    public Rectangle okBounds;
    public Rectangle secondBounds;
    public Vector2 anchor;
    /**
     * 90 when the anchor is in the upper half of the screen and 270 when it is in the lower half;
     * stays 0 for panels that are not anchored.
     */
    public float angle;
    public int index;
    public float iconWidth;
    public float iconHeight;
    public boolean showOkButton;
    public boolean showSecondButton;
    public boolean anchored;
    public boolean highlighted;
    public boolean dismissed;

    public com.badlogic.gdx.graphics.g2d.TextureRegion icon;
    public SpriteAnimation drawableAnim;
    /**
     * Static sizes in screen units, shared by every panel and overwritten by each updateScale
     * call.
     */
    public static float padding;
    public static float margin;
    public static float iconSize;
    public static float buttonHeight;
    public static float gap;
    public static float panelWidth;

    public DialogPanel(Vector2 anchor, String title, boolean showOkButton, boolean showSecondButton,  boolean anchored, int index) {
        this.anchor = anchor;
        this.showOkButton = showOkButton;
        this.showSecondButton = showSecondButton;
        this.anchored = anchored;
        this.title = title;
        bounds = new Rectangle();
        this.index = index;

        updateScale();
        layout();
    }

    /**
     * iconWidth and iconHeight size only this panel's icon; the static iconSize and
     * buttonHeight stay as updateScale sets them.
     */
    public DialogPanel(Vector2 anchor, String title, boolean showOkButton, boolean showSecondButton, boolean anchored, int index, com.badlogic.gdx.graphics.g2d.TextureRegion icon, float iconWidth, float iconHeight, String message) {
        this.anchor = anchor;
        this.showOkButton = showOkButton;
        this.showSecondButton = showSecondButton;
        this.anchored = anchored;
        this.title = title;
        bounds = new Rectangle();
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.index = index;
        this.message = message;

        updateScale();
        layout();
    }

    /**
     * Same as the TextureRegion constructor but with an animated icon; layout sizes either kind of
     * icon the same way.
     */
    public DialogPanel(Vector2 anchor, String title, boolean showOkButton, boolean showSecondButton, boolean anchored, int index, SpriteAnimation icon, float iconWidth, float iconHeight, String message) {
        this.anchor = anchor;
        this.showOkButton = showOkButton;
        this.showSecondButton = showSecondButton;
        this.anchored = anchored;
        this.title = title;
        bounds = new Rectangle();
        this.drawableAnim = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.index = index;
        this.message = message;

        updateScale();
        layout();
    }

    /**
     * Takes a message but no icon; here message comes before index, unlike in the icon
     * constructors.
     */
    public DialogPanel(Vector2 anchor, String title, boolean showOkButton, boolean showSecondButton, boolean anchored, String message, int index) {
        this.anchor = anchor;
        this.showOkButton = showOkButton;
        this.showSecondButton = showSecondButton;
        this.anchored = anchored;
        this.title = title;
        bounds = new Rectangle();
        this.index = index;
        this.message = message;

        updateScale();
        layout();
    }

    /**
     * The base sizes at scale 1 are 20, 20, 108, 48, 6 and 540; each is multiplied by the scale,
     * so at scale 1.5 panelWidth becomes 810.
     */
    public void updateScale() {
        padding = 20 * SnakeGame.settings.getScale();
        margin = 20 * SnakeGame.settings.getScale();
        iconSize= 108 * SnakeGame.settings.getScale();
        buttonHeight= 48 * SnakeGame.settings.getScale();
        gap = 6 * SnakeGame.settings.getScale();
        panelWidth = 540 * SnakeGame.settings.getScale();
    }

    /**
     * Height is computed before position because a panel placed below its anchor subtracts its
     * full height; icon and buttons are placed last, relative to the final bounds.
     */
    public void layout() {
        if(this.anchored) {
            // A high anchor puts the panel below it and a low anchor puts it above; anchor must be
            // non-null on this path.
            if(anchor.y >= SnakeGame.settings.getScreenHeight() / 2f) {
                angle = 90;
                anchorBounds = new Rectangle(anchor.x - iconSize / 2, anchor.y - (gap) - iconSize / 2 - buttonHeight / 2, iconSize, buttonHeight);
            } else {
                angle = 270;
                anchorBounds = new Rectangle(anchor.x - iconSize / 2, anchor.y + (gap) + iconSize / 2 - buttonHeight / 2, iconSize, buttonHeight);
            }
        }

        bounds.width = DialogPanel.panelWidth + DialogPanel.padding * 2;
        // Only the title wraps, at panelWidth; at scale 1 the width is 540 + 2·20 = 580 and the
        // height starts at the wrapped title height plus 40.
        bounds.height = new GlyphLayout(SnakeGame.arialFont, title, SnakeGame.arialFont.getColor(), panelWidth, Align.left, true).height + DialogPanel.margin * 2;

        if(icon != null || drawableAnim != null) {
            bounds.height += iconHeight + DialogPanel.margin;
        }

        if(message != null) {
            // The message is measured with no wrap width, so a long message widens its text rather
            // than adding lines.
            bounds.height += new GlyphLayout(SnakeGame.arialFont, message).height + DialogPanel.margin;
        }

        if(this.showOkButton || this.showSecondButton) {
            // One shared button row, sized from the OK text height plus three margins, whether one
            // or both buttons show.
            bounds.height += new GlyphLayout(SnakeGame.arialFont, "OK").height + 3 * DialogPanel.margin;
        }
        if(this.anchored) {
            // visual anchor
            if(angle == 90) {
                // Reduces to anchor.y - 2·gap - iconSize - bounds.height, so the panel's top lies
                // iconSize + 2·gap below the anchor (120 at scale 1).
                bounds.y = anchorBounds.y - iconSize / 2 + buttonHeight / 2 - gap - bounds.height;
            } else if(angle == 270) {
                // Reduces to anchor.y + 2·gap + iconSize, so the panel's bottom lies the same
                // distance above the anchor.
                bounds.y = anchorBounds.y + iconSize / 2 + buttonHeight / 2 + gap;
            }
            // horizontal position
            bounds.x = anchorBounds.x + anchorBounds.width / 2 - bounds.width / 2;
            // clamp
            if(bounds.x < 0) {
                // After either move the panel sits one padding away from the screen edge it
                // crossed.
                bounds.x = padding;
            } else if(bounds.x + bounds.width > SnakeGame.settings.getScreenWidth()) {
                bounds.x = SnakeGame.settings.getScreenWidth() - bounds.width - padding;
            }
        } else {
            if(anchor != null) {
                bounds.y = anchor.y - bounds.height / 2;
                bounds.x = anchor.x - bounds.width / 2;
            } else {
                // With no anchor the panel is centred horizontally, with its bottom edge 200
                // scaled units up.
                bounds.y = 200 * SnakeGame.settings.getScale();
                bounds.x = SnakeGame.settings.getScreenWidth() / 2f - bounds.width / 2;
            }
        }

        if(icon != null || drawableAnim != null) {
            // The icon is centred horizontally, with its top one margin below the panel's top
            // edge.
            iconBounds = new Rectangle(bounds.x + bounds.width / 2 - iconWidth / 2, bounds.y + bounds.height - DialogPanel.margin - iconHeight,
                                         iconWidth, iconHeight);
            if(message != null) {
                // A message pushes the icon down by the message height plus one margin.
                iconBounds.y -= new GlyphLayout(SnakeGame.arialFont, message).height + DialogPanel.margin;
            }
        }

        if(this.showOkButton) {
            // The button is the OK text size plus one margin on every side, centred, with its
            // bottom one margin above the panel's bottom.
            okBounds = new Rectangle(bounds.x + bounds.width / 2 - (new GlyphLayout(SnakeGame.arialFont, "OK").width + DialogPanel.margin * 2) / 2,
                                    bounds.y + DialogPanel.margin, new GlyphLayout(SnakeGame.arialFont, "OK").width + DialogPanel.margin * 2, new GlyphLayout(SnakeGame.arialFont, "OK").height + DialogPanel.margin * 2);
            if(this.showSecondButton) {
                // With both buttons, OK moves left and the second button moves right by a quarter
                // of the width, so at width 580 their centres are 290 apart.
                okBounds.x -= bounds.width / 4;
            }
        }
        if(this.showSecondButton) {
            secondBounds = new Rectangle(bounds.x + bounds.width / 2 - (new GlyphLayout(SnakeGame.arialFont, secondLabel).width + DialogPanel.margin * 2) / 2,
                                       bounds.y + DialogPanel.margin, new GlyphLayout(SnakeGame.arialFont, secondLabel).width + DialogPanel.margin * 2, new GlyphLayout(SnakeGame.arialFont, secondLabel).height + DialogPanel.margin * 2);
            if(this.showOkButton) {
                secondBounds.x += bounds.width / 4;
            }
        }
    }
}
