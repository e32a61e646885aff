/*
 * Keeps a text sticker's styling in public fields and paints it in onDraw: the rounded background
 * first, then an outline pass that redraws the text layout with a stroking paint, then the normal
 * text fill with an optional gradient shader. Setters either call updateStyle, which pushes
 * colour, alpha and shadow into the TextView, or only invalidate, because the outline and
 * background are read from the fields at draw time. Code that writes the fields directly sets
 * styleChanged, so the next draw re-applies letter colours and updateStyle. Touches move the view
 * by translation and report selection, movement and taps through ClickCallBack, and onSizeChanged
 * first centres the sticker, then keeps its centre in place as it resizes.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text sticker: a TextView with its own look (colour, gradient, letter colours, outline,
 * background colour or texture, shadow, case, spacing, alignment) kept in public fields, so the
 * panels can read a sticker back and a preset can copy its values in. Dragging it moves it.
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Listener given through setCallBack; every call to it is skipped while none is set.
     */
    public interface ClickCallBack {
        void onSelect(StrokeTextView textView);

        /**
         * Called after each drag step and after every size change.
         */
        void onUpdate();

        void onUnselect(StrokeTextView textView);

        /**
         * Called on release when the touch never became a drag.
         */
        void onEdit(StrokeTextView textView);
    }

    /**
     * Position of the sticker in its stage's list.
     */
    public int position;
    /**
     * The text as typed; the shown text is this in the sticker's case.
     */
    public String initText;
    /**
     * 1 as typed, 2 upper, 3 title, 4 lower case.
     */
    public int caseIndex = 1;
    public String typefaceName;
    /**
     * 1 right, 2 centre, anything else left.
     */
    public int alignment = 2;

    public String textColorString = "#ffffff";
    /**
     * Opacity of the text, 0 to 255.
     */
    public int textAlpha = 255;
    public int textColorPosition = 0;
    public int maskColor = 0xFFFFFFFF;

    public boolean gradientEnabled;
    /**
     * Gradient direction: 0 right to left, 1 bottom to top, 2 left to right, 3 top to bottom.
     */
    public int gradientState;
    /**
     * Only the first two entries are used, as start and end colours; fewer than two turn the
     * gradient off at draw time.
     */
    public String[] gradientColors = new String[0];
    public int gradientPosition = -1;
    public int maskGradient = 0xFFFFFFFF;
    public String maskName = "";

    public String[] colorRes = new String[0];
    public boolean spanEnabled;
    public String[] jumpColors = new String[0];
    /**
     * The letter colours as "#RRGGBB", without the alpha byte.
     */
    public String[] spanColorRes = new String[0];

    public boolean strokeEnabled;
    /**
     * Outline width, 0 to 255; a tenth of it in dp is drawn.
     */
    public float outlineWidth = 125;
    public String strokeColor = "";
    public int outlineColorPosition = -1;
    /**
     * Set to 12dp in the constructor, the same value used as the view's padding on every side.
     */
    public float strokePadding;

    /**
     * Colour mode of the background (a colour, "" for none); off, the texture bitmap is drawn.
     */
    public boolean bgColorEnabled = true;
    public int bgColorValue = 0xFFFFFFFF;
    public String bgColorString = "";
    public Bitmap bgBitmap;
    public String bgPicPath;
    public int bgPicPosition = -1;
    /**
     * Opacity of the background, 0 to 255.
     */
    public int bgAlpha = 255;
    public int bgColorPosition = -1;
    /**
     * When true the background corners are rounded by 8dp; when false they are square.
     */
    public boolean round = true;

    /**
     * Read only by updateStyle; while false the shadow setters still store their values, but the
     * text gets no shadow layer.
     */
    public boolean hasShadow;
    /**
     * Rebuilt by updateStyle from shadowColorAlpha and the three channel fields whenever the
     * shadow is on.
     */
    public int myShadowColor = Color.argb(250, 0, 0, 0);
    public int shadowColorAlpha = 250;
    public int shadowColorRed;
    public int shadowColorGreen;
    public int shadowColorBlue;
    public float shadowOffsetX;
    public float shadowOffsetY;
    /**
     * Divided by 4 for the shadow radius, never below 1: the default 10 gives 2.5.
     */
    public float shadowBlur = 10;
    /**
     * Shadow direction in degrees, measured from the positive x axis toward positive y (down the
     * screen).
     */
    public float shadowAngle = 40;
    /**
     * Divided by 5 to give the shadow offset length in pixels.
     */
    public double shadowDistance = 20;
    public int shadowColorIndex = 0;

    public float myLetterSpacing;
    public float spacingMult;
    public float scaleProgress;

    /**
     * Set when a preset or a restore wrote the fields directly; the next draw applies them.
     */
    public boolean styleChanged;
    public boolean fromEdit;
    public boolean addSnapText;
    public boolean isNew = true;
    /**
     * True from the first drag step until release; while set, size changes do not shift the
     * sticker to keep its centre.
     */
    public boolean isDragging;
    /**
     * True once the user resized the sticker's width by hand.
     */
    public boolean sizeChanged;
    /**
     * Once true (after a drag, or when set by the caller), onSizeChanged no longer centres the
     * sticker in its parent.
     */
    public boolean alreadyDrag;
    public boolean brush;
    public RectF lastRect;
    public int savedWidth;
    public int savedHeight;
    public int stageWidth;
    public int stageHeight;

    private ClickCallBack callBack;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    /**
     * Last raw screen point of the touch; moved forward after each drag step, so each step adds
     * only the new distance.
     */
    private float downX;
    private float downY;
    private boolean moved;
    /**
     * Set after the first centring, so it happens once per sticker.
     */
    private boolean centred;

    public StrokeTextView(Context context, int index) {
        super(context);
        this.position = index;
        float density = getResources().getDisplayMetrics().density;
        // The same 12dp is stored in strokePadding and used as padding on every side; text and
        // outline are laid out inside it.
        strokePadding = 12 * density;
        int padding = (int) strokePadding;
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setTextColor(Color.WHITE);
        // Wrap-content params are set here, so setSizeChange finds params to resize even before
        // the view is added to a parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * setText drops earlier letter colours, so they are painted again over the new text when
     * letter colouring is on; null becomes empty text.
     */
    public void setNormalText(String text) {
        setText(text == null ? "" : text);
        if (spanEnabled) {
            setTextSkipColors(currentSpanColors());
        }
        updateStyle();
    }

    /**
     * toString drops any spans, so this is the plain characters without letter colours.
     */
    public String getNormalText() {
        return getText().toString();
    }

    public void setCaseIndex(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    public void setTextTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    /**
     * Vertical centring is kept in every case, and the outline pass in onDraw follows the same
     * vertical gravity.
     */
    public void setMyAlignment(int alignment) {
        if (alignment == 1) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if (alignment == 2) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    public void setMyLetterSpacing(float letterSpacing) {
        this.myLetterSpacing = letterSpacing;
    }

    public void setSpacingMult(float spacingMult) {
        this.spacingMult = spacingMult;
    }

    /**
     * An empty or unparsable string ends up drawn as white by updateStyle.
     */
    public void setMyTextColor(String color) {
        textColorString = color;
        updateStyle();
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        updateStyle();
    }

    /**
     * Turning letter colours off puts back the plain text; turning them on recolours nothing here,
     * that happens on setNormalText or on a draw with styleChanged set.
     */
    public void setIsSpan(boolean span) {
        spanEnabled = span;
        if (!span) {
            setText(getNormalText());
        }
    }

    public void setGradient(boolean gradient) {
        gradientEnabled = gradient;
        updateStyle();
    }

    /**
     * The letter colours, as "#RRGGBB"; the alpha slider tints them from these.
     */
    public void setColorRes(String[] colors) {
        // Both fields point at the same array.
        colorRes = colors;
        spanColorRes = colors;
    }

    /**
     * Colours the letters in turn with the given colours (spaces and line breaks skipped).
     */
    public void setTextSkipColors(String[] colors) {
        // The colour index advances only on non-whitespace characters and wraps around: "ab c"
        // with two colours gives a and c the first colour and b the second. A null or empty array
        // leaves the text as it is.
        if (colors == null || colors.length == 0) {
            return;
        }
        String text = getNormalText();
        SpannableString spannable = new SpannableString(text);
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                continue;
            }
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colors[n % colors.length])), i, i + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            n++;
        }
        setText(spannable);
    }

    /**
     * Inserts the text alpha as two hex digits after each '#': textAlpha 128 gives 0x180, "180"
     * minus its first digit is "80", so "#FF0000" becomes "#80FF0000". OR-ing 0x100 keeps a
     * leading zero for small values, so 10 becomes "0a".
     */
    private String[] currentSpanColors() {
        String[] colors = new String[spanColorRes.length];
        String alpha = Integer.toHexString(0x100 | textAlpha).substring(1);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = spanColorRes[i].replace("#", "#" + alpha);
        }
        return colors;
    }

    /**
     * The outline setters only invalidate, because onDraw builds the outline from the fields.
     */
    public void setHasStroke(boolean hasStroke) {
        strokeEnabled = hasStroke;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        outlineWidth = width;
        invalidate();
    }

    /**
     * "" means no outline colour, so no outline is drawn.
     */
    public void setStrokeColor(String color) {
        strokeColor = color;
        invalidate();
    }

    /**
     * true: colour background mode; false: texture mode.
     */
    public void setBgColor(boolean colorMode) {
        bgColorEnabled = colorMode;
        invalidate();
    }

    /**
     * "" means no background colour.
     */
    public void setBgColor(String color) {
        bgColorString = color;
        invalidate();
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        invalidate();
    }

    /**
     * Every shadow setter goes through updateStyle, which applies the values only while hasShadow
     * is true.
     */
    public void setShadowColorAlpha(int alpha) {
        shadowColorAlpha = alpha;
        updateStyle();
    }

    public void setShadowRgb(int red, int green, int blue) {
        shadowColorRed = red;
        shadowColorGreen = green;
        shadowColorBlue = blue;
        updateStyle();
    }

    public void setShadowAngle(int angle) {
        shadowAngle = angle;
        updateStyle();
    }

    public void setShadowDistance(int distance) {
        shadowDistance = distance;
        updateStyle();
    }

    public void setShadowRadius(int radius) {
        shadowBlur = radius;
        updateStyle();
    }

    public void setStageSize(int width, int height) {
        stageWidth = width;
        stageHeight = height;
    }

    public void setAlreadyDrag(boolean alreadyDrag) {
        this.alreadyDrag = alreadyDrag;
    }

    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    /**
     * 1: the text changed, so the width is fitted to the text again unless the user resized it;
     * 2: the user resizes the width by hand.
     */
    public void setSizeChange(int change) {
        // Mode 2 only marks the width as user-set; from then on mode 1 returns at once and leaves
        // the width alone.
        if (change == 2) {
            sizeChanged = true;
            return;
        }
        if (sizeChanged) {
            return;
        }
        float width = 0;
        // A limit of -1 keeps empty trailing lines. Each line is measured with the current paint
        // and the widest wins: lines of 100 and 140.5 px with 36 px padding on each side give
        // ceil(212.5) = 213.
        for (String line : getNormalText().split("\n", -1)) {
            width = Math.max(width, Layout.getDesiredWidth(line, getPaint()));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = (int) Math.ceil(width + getCompoundPaddingLeft() + getCompoundPaddingRight());
            setLayoutParams(params);
        }
    }

    /**
     * Applies colour, alpha, gradient and shadow from the fields.
     */
    public void updateStyle() {
        // textAlpha replaces the parsed colour's own alpha, so "#80FF0000" at textAlpha 255 is
        // drawn as opaque red.
        int color;
        try {
            color = Color.parseColor(TextUtils.isEmpty(textColorString) ? "#ffffff" : textColorString);
        } catch (IllegalArgumentException e) {
            color = Color.WHITE;
        }
        setTextColor(Color.argb(textAlpha, Color.red(color), Color.green(color), Color.blue(color)));
        if (hasShadow) {
            // With the defaults, distance 20 and angle 40 give an offset 4 px long at 40 degrees:
            // dx is about 3.06 and dy about 2.57, with y pointing down.
            double radians = Math.toRadians(shadowAngle);
            float dx = (float) (shadowDistance / 5 * Math.cos(radians));
            float dy = (float) (shadowDistance / 5 * Math.sin(radians));
            myShadowColor = Color.argb(shadowColorAlpha, shadowColorRed, shadowColorGreen, shadowColorBlue);
            setShadowLayer(Math.max(1f, shadowBlur / 4f), dx, dy, myShadowColor);
        } else {
            // A zero radius clears the shadow layer.
            setShadowLayer(0, 0, 0, 0);
        }
        invalidate();
    }

    private Shader createGradient() {
        // Built on every draw from the current width and height, so after a resize the gradient
        // still runs edge to edge across the whole view, padding included.
        if (!gradientEnabled || gradientColors == null || gradientColors.length < 2) {
            return null;
        }
        int start = Color.parseColor(gradientColors[0]);
        int end = Color.parseColor(gradientColors[1]);
        float w = getWidth();
        float h = getHeight();
        // State 2 and any unknown state fall through to left to right.
        switch (gradientState) {
            case 0:
                return new LinearGradient(w, 0, 0, 0, start, end, Shader.TileMode.CLAMP);
            case 1:
                return new LinearGradient(0, h, 0, 0, start, end, Shader.TileMode.CLAMP);
            case 3:
                return new LinearGradient(0, 0, 0, h, start, end, Shader.TileMode.CLAMP);
            default:
                return new LinearGradient(0, 0, w, 0, start, end, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pending field writes are applied before painting. The flag is cleared first because
        // setText and updateStyle ask for another draw, and that draw must not repeat the work.
        if (styleChanged) {
            styleChanged = false;
            if (spanEnabled) {
                setTextSkipColors(currentSpanColors());
            } else if (getText() instanceof Spanned) {
                setText(getNormalText());
            }
            updateStyle();
        }
        // The background goes first, so the outline and the text paint over it.
        drawBackground(canvas);
        Layout layout = getLayout();
        if (layout != null && strokeEnabled && !TextUtils.isEmpty(strokeColor)) {
            Paint paint = getPaint();
            int stroke = Color.parseColor(strokeColor);
            // The outline reuses the text paint, so any shader is cleared to keep it one flat
            // colour, and it takes textAlpha so it fades along with the fill.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The width is a tenth of outlineWidth in dp: the default 125 gives 12.5dp, which is
            // 25 px at density 2. The stroke is centred on the glyph edge, and the fill drawn
            // afterwards covers its inner half.
            paint.setStrokeWidth(outlineWidth / 10f * getResources().getDisplayMetrics().density);
            paint.setColor(Color.argb(textAlpha, Color.red(stroke), Color.green(stroke), Color.blue(stroke)));
            // Placed where TextView places the text: below the padding, moved by the vertical
            // gravity when the view is taller than the text.
            int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            float offset = 0;
            // With a 200 px box and a 120 px layout, centred gravity gives an offset of 40 and
            // bottom gravity gives 80; a layout as tall as the box gets none.
            if (layout.getHeight() < box && vertical != Gravity.TOP) {
                offset = vertical == Gravity.BOTTOM ? box - layout.getHeight() : (box - layout.getHeight()) / 2f;
            }
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + offset);
            layout.draw(canvas);
            canvas.restore();
            // Back to fill, so super.onDraw fills the glyphs instead of stroking them again.
            paint.setStyle(Paint.Style.FILL);
        }
        // The gradient shader is set only around the normal text draw and cleared after it, so
        // measuring and the next outline pass see a plain paint.
        getPaint().setShader(createGradient());
        super.onDraw(canvas);
        getPaint().setShader(null);
    }

    /**
     * Draws nothing in colour mode with an empty colour string, or in texture mode with no bitmap.
     */
    private void drawBackground(Canvas canvas) {
        bgRect.set(0, 0, getWidth(), getHeight());
        // An 8dp corner radius when round, which is 16 px at density 2.
        float radius = round ? getResources().getDisplayMetrics().density * 8 : 0;
        if (bgColorEnabled) {
            if (TextUtils.isEmpty(bgColorString)) {
                return;
            }
            bgPaint.setShader(null);
            bgPaint.setColor(Color.parseColor(bgColorString));
        } else {
            if (bgBitmap == null) {
                return;
            }
            // The texture tiles from the view's top-left corner in both directions.
            bgPaint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // Set after setColor, which would otherwise leave the parsed colour's own alpha; it also
        // fades the texture.
        bgPaint.setAlpha(bgAlpha);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
    }

    /**
     * The sticker's bounds in its parent, with its scale and rotation.
     */
    public RectF getRect() {
        // The view matrix carries translation, scale and rotation about the pivot. mapRect gives
        // the axis-aligned box around the turned rectangle, and adding left and top moves it into
        // parent coordinates.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix(getMatrix());
        matrix.mapRect(rect);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new sticker starts in the middle of its stage.
        if (!centred && !alreadyDrag && getParent() instanceof View) {
            View parent = (View) getParent();
            setTranslationX((parent.getWidth() - w) / 2f);
            setTranslationY((parent.getHeight() - h) / 2f);
            centred = true;
        } else if (oldw != 0 && !isDragging) {
            // Grows and shrinks around its centre.
            setTranslationX(getTranslationX() - (w - oldw) / 2f);
            setTranslationY(getTranslationY() - (h - oldh) / 2f);
        }
        if (callBack != null) {
            callBack.onUpdate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and its
                // local coordinates would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                if (callBack != null) {
                    callBack.onSelect(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A drag starts once the finger is more than 8 px away from the down point,
                // counting x plus y; after that every move counts. For example, 5 px right and 4
                // px down starts it.
                if (moved || Math.abs(dx) + Math.abs(dy) > 8) {
                    moved = true;
                    isDragging = true;
                    alreadyDrag = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (callBack != null) {
                        callBack.onUpdate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // A release with no drag counts as a tap and asks the listener to edit.
                if (!moved && callBack != null) {
                    callBack.onEdit(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
