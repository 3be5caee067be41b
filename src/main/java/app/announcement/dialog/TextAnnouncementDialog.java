/*
 * Shows a PNG image from the app's external files directory above a button, sizing the dialog to
 * the image's aspect ratio plus a fixed 60 dp of extra height. setImageName must be called before
 * the dialog is first shown. onCreate runs setupViews, which decodes the file, stores the
 * width-to-height ratio in imageRatio, and only then calls layoutWindow, which reads that ratio.
 * The button hands off to onButtonClick, so closing follows the announcement's click-behavior
 * code.
 */
package app.announcement.dialog;

import app.device.IgniteServiceListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;

import java.io.File;

public class TextAnnouncementDialog extends AnnouncementDialog {


    private String imageName;
    private float imageRatio;

    public TextAnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setupViews(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_image_dialog","layout",context.getPackageName()));
        setCancelable(false);
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir,imageName+ ".png");
        //从SD卡读取图片转化为Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);
        // decodeFile fills outWidth and outHeight through the options, and the ratio must be set
        // before layoutWindow runs.
        this.imageRatio = Double.valueOf(IgniteServiceListener.divide(options.outWidth, options.outHeight, 2)).floatValue();

        layoutWindow(context);

        int titleIds = context.getResources().getIdentifier("announcement_image","id",context.getPackageName());
        int contentIds = context.getResources().getIdentifier("announcement_click","id",context.getPackageName());
        ImageView mImageView = findViewById(titleIds);
        mImageView.setImageBitmap(bm);
        findViewById(contentIds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

    }

    @Override
    public void layoutWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int width = CommonUtil.dip2px(context, 300);
        int height = CommonUtil.dip2px(context, 400);
        int otherHeight = CommonUtil.dip2px(context, 60);

        // Portrait uses 83% of the screen width, with the image height taken from the ratio plus
        // the extra band. Landscape uses 83% of the height, and the band is removed before
        // applying the ratio.
        if (screenWidth <= screenHeight && screenWidth > 0) {
            width = (int) (screenWidth * 0.83);
            height = (int) (width / (imageRatio)) + otherHeight;
        } else if (screenHeight <= screenWidth && screenHeight > 0) {
            height = (int) (screenHeight * 0.83);
            width = (int) ((height - otherHeight) * (imageRatio));
        }
        // An overflowing side shrinks to 83% of the screen, and the other side scales by the same
        // factor. E.g. on 1920x1080 with ratio 3 and a 180 px band: width (896-180)*3 = 2148 >
        // 1920, so width becomes 1593 and height 896*0.742 = 664.
        if (width > screenWidth) {
            float a = screenWidth * 0.83f;
            float aa = a / width;
            height *= aa;
            width = (int) a;
        }
        if (height > screenHeight) {
            float b = screenHeight * 0.83f;
            float bb = b / height;
            width *= bb;
            height = (int) b;
        }
        logDebug("width:" + screenWidth + ",height:" + screenHeight + ",dialogWidth:" + width + ",dialogHeight:" + height+",otherHeight:"+otherHeight);
        lp.width = width;
        lp.height = height;
        lp.dimAmount = 0.80f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Base name of the file, without the .png extension, looked up in the external files
     * directory.
     */
    public void setImageName(String url){
        this.imageName = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews(getContext());
    }
}
