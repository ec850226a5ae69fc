// Stand-in for BadgeView's q.rorbin.badgeview.QBadgeView (not served by Maven Central); written from this app's callers.
// Draws a red rounded badge with the number over the bound target view (through the target's overlay).
// 0 hides the badge, a negative number shows a plain dot, numbers over 99 show "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private View target;
    private int number;
    private boolean shown;
    private boolean showShadow = true;
    private float textSize;
    private int gravity = Gravity.END | Gravity.TOP;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener relayout = (v, l, t, r, b, ol, ot, or, ob) -> place();

    public QBadgeView(Context context) {
        super(context);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    }

    /**
     * The badge is drawn through the target's overlay and the layout is left as it is, while the
     * library wraps the target in a container view in its parent.
     */
    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(drawable);
            this.target.removeOnLayoutChangeListener(relayout);
        }
        this.target = target;
        target.addOnLayoutChangeListener(relayout);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        drawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        textSize = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        if (target != null && shown) target.getOverlay().remove(drawable);
        shown = false;
    }

    private void refresh() {
        if (target == null) return;
        if (number == 0) {
            hide(false);
            return;
        }
        if (!shown) {
            target.getOverlay().add(drawable);
            shown = true;
        }
        place();
    }

    String text() {
        return number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
    }

    private void place() {
        if (target == null) return;
        drawable.paint.setTextSize(textSize);
        float pad = textSize * 0.4f;
        String t = text();
        int h = (int) (t.isEmpty() ? textSize * 0.6f : textSize + pad);
        int w = (int) Math.max(h, drawable.paint.measureText(t) + 2 * pad);
        Rect out = new Rect();
        Gravity.apply(gravity, w, h, new Rect(0, 0, target.getWidth(), target.getHeight()), out);
        drawable.setBounds(out);
        drawable.invalidateSelf();
    }

    final class BadgeDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            RectF r = new RectF(b);
            float radius = b.height() / 2f;
            paint.setStyle(Paint.Style.FILL);
            if (showShadow) {
                paint.setColor(0x33000000);
                canvas.drawRoundRect(new RectF(r.left + 1, r.top + 2, r.right + 1, r.bottom + 2), radius, radius, paint);
            }
            paint.setColor(0xFFE84E40);
            canvas.drawRoundRect(r, radius, radius, paint);
            String t = text();
            if (!t.isEmpty()) {
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(t, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
