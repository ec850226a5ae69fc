// Stand-in for the maker's captcha class com.aurgrit.agmobile.captcha.BlockPuzzleDialog
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aurgrit.agmobile.captcha.model.CaptchaGetIt;
import com.aurgrit.agmobile.captcha.model.Point;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;

/**
 * Slide-puzzle captcha. On show it asks the RequestProxy for a puzzle (a picture with a hole and
 * the matching piece); the user drags the slider to move the piece into the hole, and on release
 * the piece's x (in picture pixels) goes to the proxy for checking. A pass closes the dialog and
 * hands the verified token to the listener; a miss loads a new puzzle. Closing without a pass
 * reports onCancelClick.
 */
public class BlockPuzzleDialog extends Dialog {

    public interface OnResultsListener {
        /** The check passed; captchaKey is the verified token to send with the guarded request. */
        void onResultsClick(String captchaKey);

        void onCancelClick();
    }

    /** The captcha type asked of the server. */
    public static final String CAPTCHA_TYPE = "blockPuzzle";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private RequestProxy mRequestProxy;
    private OnResultsListener mListener;

    private final ImageView mBackground;
    private final ImageView mPiece;
    private final SeekBar mSlider;
    private final TextView mStatus;

    private Bitmap mBackgroundBitmap;
    private String mToken;
    private String mSecretKey;
    private boolean mPassed;

    public BlockPuzzleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DisplayUtil.dip2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请完成安全验证");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        // The picture is shown at one dp per picture pixel; the piece moves on the same scale.
        FrameLayout board = new FrameLayout(context);
        board.setMinimumHeight(DisplayUtil.dip2px(context, 150));
        mBackground = new ImageView(context);
        mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        board.addView(mBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPiece = new ImageView(context);
        mPiece.setScaleType(ImageView.ScaleType.FIT_XY);
        board.addView(mPiece, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        mStatus = new TextView(context);
        mStatus.setGravity(Gravity.CENTER);
        mStatus.setBackgroundColor(0x99000000);
        mStatus.setTextColor(Color.WHITE);
        board.addView(mStatus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams boardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boardParams.topMargin = pad / 2;
        root.addView(board, boardParams);

        mSlider = new SeekBar(context);
        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                movePiece(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                submit(seekBar.getProgress());
            }
        });
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderParams.topMargin = pad;
        root.addView(mSlider, sliderParams);

        TextView hint = new TextView(context);
        hint.setText("向右拖动滑块填充拼图");
        hint.setTextColor(Color.GRAY);
        root.addView(hint);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button refresh = new Button(context);
        refresh.setText("换一张");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        buttons.addView(refresh);
        buttons.addView(close);
        root.addView(buttons);

        setContentView(root);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!mPassed && mListener != null) mListener.onCancelClick();
            }
        });
    }

    public void setRequestProxy(RequestProxy requestProxy) {
        mRequestProxy = requestProxy;
    }

    public void setOnResultsListener(OnResultsListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        mPassed = false;
        super.show();
        refresh();
    }

    /** Clears the board and asks for a new puzzle. */
    private void refresh() {
        mToken = null;
        mSecretKey = null;
        mBackgroundBitmap = null;
        mBackground.setImageDrawable(null);
        mPiece.setImageDrawable(null);
        mSlider.setProgress(0);
        mSlider.setEnabled(false);
        showStatus("加载中...");
        if (mRequestProxy != null) mRequestProxy.getAsync(CAPTCHA_TYPE);
    }

    public void onGetAsyncSuccess(final CaptchaGetIt captcha) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Bitmap background = decode(captcha == null ? null : captcha.getOriginalImageBase64());
                Bitmap piece = decode(captcha == null ? null : captcha.getJigsawImageBase64());
                if (background == null || piece == null) {
                    showStatus("验证码加载失败");
                    return;
                }
                mBackgroundBitmap = background;
                mToken = captcha.getToken();
                mSecretKey = captcha.getSecretKey();
                mBackground.setImageBitmap(background);
                mBackground.setLayoutParams(sized(mBackground, background));
                mPiece.setImageBitmap(piece);
                mPiece.setLayoutParams(sized(mPiece, piece));
                // The slider counts picture pixels, so its value is the piece's x in the picture.
                mSlider.setMax(Math.max(1, background.getWidth() - piece.getWidth()));
                mSlider.setProgress(0);
                movePiece(0);
                mSlider.setEnabled(true);
                mStatus.setVisibility(View.GONE);
            }
        });
    }

    public void onGetAsyncFailure(Throwable throwable, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showStatus(message);
            }
        });
    }

    public void onCheckAsyncSuccess(final CaptchaGetIt result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String key = result != null && result.getToken() != null ? result.getToken() : mToken;
                mPassed = true;
                showStatus("验证成功");
                dismiss();
                if (mListener != null) mListener.onResultsClick(key);
            }
        });
    }

    public void onCheckAsyncFailure(Throwable throwable, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "验证失败，请重试", Toast.LENGTH_SHORT).show();
                refresh();
            }
        });
    }

    private void submit(int x) {
        if (mToken == null || mSecretKey == null || mRequestProxy == null) return;
        mSlider.setEnabled(false);
        showStatus("验证中...");
        mRequestProxy.checkAsync(new Point(x, 0), CAPTCHA_TYPE, mToken, mSecretKey);
    }

    /** Places the piece at picture x. */
    private void movePiece(int x) {
        if (mBackgroundBitmap == null) return;
        mPiece.setTranslationX(x * getContext().getResources().getDisplayMetrics().density);
    }

    private ViewGroup.LayoutParams sized(View view, Bitmap bitmap) {
        float density = getContext().getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = Math.round(bitmap.getWidth() * density);
        lp.height = Math.round(bitmap.getHeight() * density);
        return lp;
    }

    private void showStatus(String text) {
        mStatus.setText(text);
        mStatus.setVisibility(View.VISIBLE);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mMain.post(r);
    }

    private static Bitmap decode(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) base64 = base64.substring(comma + 1);
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
