/*
 * Vertical A–Z index strip. Touching or dragging maps the finger's height to one of 26 equal
 * bands, then highlights that letter in bold, shows it in a small centered dialog and notifies one
 * listener. Lifting the finger clears the highlight and hides the dialog. selectedIndex is the
 * state shared between touch handling and drawing, with -1 meaning no selection. Text size drops
 * by 2 dp in landscape, and orientation is checked again on each draw.
 */
package sdk.account.login.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

/**
 * 字母查询条控件
 */
public class AreaLetterBar extends View {

    private LetterChangeListener touchListener;
    private Context context;
    /**
     * Index into letters of the highlighted letter, or -1 when none; dispatchTouchEvent compares
     * against it so repeated moves inside the same band do nothing.
     */
    private int selectedIndex = -1;
    private Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created once in every constructor through initPopup and reused for the life of the view.
     */
    private LetterPopup popup;

    /**索引字符*/
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public AreaLetterBar(Context context) {
        super(context);
        this.context = context;
        initPopup(null);
    }

    public AreaLetterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPopup(attrs);
    }

    public AreaLetterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPopup(attrs);
    }

    private void initPopup(@Nullable AttributeSet attrs){
        popup = new LetterPopup(context);
    }

    // 根据横竖屏对字体大小进行调节
    private int offsetForOrientation(int originSize){
        // Orientation is read from the app's main activity, not from this view's own context.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        boolean isPortrait = BaseActivityHelper.isPortrait(act);
        if(isPortrait){
            return originSize;
        } else {
            // In landscape a requested 10 becomes 8, which onDraw then converts from dp to pixels.
            return originSize-2;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = selectedIndex;
        LetterChangeListener listener = touchListener;
        // Example: height 520 px and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, which is G.
        // The cast truncates toward zero, so a y slightly above the top still maps to 0 (A); only
        // tags of 26 or more, or -1 and below, are out of range and skipped below.
        int tag = (int)(y / getHeight() * letters.length);
        switch (action){
            // Every action other than ACTION_UP, including down, move and cancel, goes through the
            // default branch.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (popup != null) popup.hide();
                break;
            default:
                // The listener and popup fire only when the band changes, so dragging within one
                // letter produces a single callback.
                if (oldSelected != tag) { // 点击返回有效范围内
                    if (tag >= 0 && tag < letters.length) {
                        if (listener != null) listener.onTouchingLetterChanged(letters[tag]);
                        if (popup != null) popup.showLetter(letters[tag]);
                        selectedIndex = tag;
                        invalidate();
                    }
                }
                break;
        }
        // super is not called, so this view's own touch listeners and onTouchEvent never run;
        // returning true claims the whole gesture.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 520 px view gives 20 px bands, and any remainder under 26 px stays
        // blank at the bottom.
        int singleHeight = height / letters.length;
        // Both paints are reset on every draw so the size follows the current orientation; only
        // the fake-bold flag sets the selected paint apart.
        letterPaint.setColor(Color.BLACK);
        letterPaint.setTextSize(CommonUtil.dip2px(context, offsetForOrientation(10)));
        letterPaint.setTypeface(Typeface.DEFAULT);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(CommonUtil.dip2px(context, offsetForOrientation(10)));
        selectedPaint.setTypeface(Typeface.DEFAULT);
        selectedPaint.setFakeBoldText(true);
        for(int i=0;i<letters.length;i++){
            String letter = letters[i];
            if (i == selectedIndex) {
                // Centers the letter horizontally by subtracting half its measured width from the
                // middle of the view.
                float xPos = width / 2.0F - selectedPaint.measureText(letter) / 2;
                // The baseline sits at the bottom of band i: with 20 px bands, C (i = 2) is drawn
                // at y = 20 * 2 + 20 = 60.
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(letter, xPos, yPos, selectedPaint);
            } else {
                float xPos = width / 2.0F - letterPaint.measureText(letters[i]) / 2;
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(letters[i], xPos, yPos, letterPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Uses the default sizing, so width and height come entirely from the layout parameters.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener){
        this.touchListener = listener;
    }

    /********************** popup **************************/
    public class LetterPopup {

        private Dialog dialog;
        private RelativeLayout layout;
        private TextView textView;

        public LetterPopup(Context ctx) {
            // Both the dialog style and the background drawable are resolved by resource name at
            // runtime through CtUrlHelper.
            int dialogStyle = CtUrlHelper.getIdByName("style", "dialog");
            dialog = new Dialog(ctx, dialogStyle);
            layout = new RelativeLayout(ctx);
            textView = new TextView(ctx);
            RelativeLayout.LayoutParams _txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            _txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(textView, _txtParams);
            layout.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            // The window still ends up centered, because the gravity set in winParams below
            // replaces this one.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window dlgWin = dialog.getWindow();
            View decorView = dlgWin.getDecorView();
            //设置dialog边框的填充
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams winParams = dlgWin.getAttributes();
            // A fixed 60 dp square, sized from the outer view's context and independent of the
            // letter bar's size.
            winParams.width = CommonUtil.dip2px(context, 60);
            winParams.height = CommonUtil.dip2px(context, 60);
            winParams.gravity = Gravity.CENTER;
            dlgWin.setAttributes(winParams);
            dialog.setContentView(layout);
        }

        /**
         * If the dialog is already showing, only the text changes, so dragging across letters
         * reuses one dialog.
         */
        public void showLetter(String letter){
            if (textView != null) textView.setText(letter);
            if (dialog != null && !dialog.isShowing()) dialog.show();
        }

        public void hide(){
            // Does nothing when the dialog is not showing, so repeated ACTION_UP events are
            // harmless.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }

    /************** touch change listener **********************/
    public interface LetterChangeListener {
        /**
         * Receives the newly touched letter, for example "G", once each time the finger enters a
         * different band.
         */
        void onTouchingLetterChanged(String s);
    }

}
