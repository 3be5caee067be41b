/*
 * A cancellable alert showing an optional title and text inside a scroll view capped at 59% of
 * screen height, closed by a button, an outside touch or back. Its width is 89.2% of screen width.
 * Because createView runs inside the superclass constructor, before title and content are
 * assigned, the constructor sets the texts again once it has them.
 */
package eldezo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.R;
import com.common.common.eldezo.MaxHeightScrollerView;

public class EldeZoDialog extends BaseAlertDialog {

    private ImageView closeButton;
    private TextView titleView,contentView;
    private String title;
    private MaxHeightScrollerView scrollView;
    private String contentText;
    public DialogSize size;

    public EldeZoDialog(Context context,String title,String content, DismissCallback dismissCallback) {
        super(context,dismissCallback);
        this.title = title;
        this.contentText = content;
        // Turns literal backslash-n pairs into real line breaks; content must be non-null, or this
        // throws.
        contentText = contentText.replace("\\n","\n");
        // The views were found during the super call while title was still null, so the texts are
        // applied here.
        if(titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if(contentView != null && !TextUtils.isEmpty(contentText)){
            contentView.setText(contentText);
        }
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eligible_age_alert_layout;
    }

    @Override
    public DialogSize getDialogSize() {
        // Computed lazily because the base constructor calls this first; the field has no
        // initializer, so that value survives. A 1080-pixel screen gives (int)(1080 * 0.892) =
        // 963.
        if(size == null) {
            int width = (int) (BaseDialog.getScreenWidth(getActivity()) * 0.892f);
            size = new DialogSize(width,0);
        }
        return size;

    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        closeButton = (ImageView) view.findViewById(R.id.eligible_close_iv);
        titleView = (TextView) view.findViewById(R.id.eligible_title_tv);
        contentView = (TextView) view.findViewById(R.id.eligible_content_tv);
        scrollView = (MaxHeightScrollerView) view.findViewById(R.id.eligible_sv);
        // Both checks fail during the superclass constructor, as title and contentText are not yet
        // assigned.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(contentText)){
            contentView.setText(contentText);
        }
        // E.g. a 1920-pixel-tall screen caps the scroll area at (int)(1920 * 0.59) = 1132 pixels.
        int maxHeight = (int) (BaseDialog.getScreenHeight(getActivity()) * 0.59f);
        scrollView.setMaxHeight(maxHeight);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss fires the dismiss listener, which reaches the DismissCallback passed to
                // the constructor.
                dismiss();
            }
        });
        return view;
    }


    public interface ConfirmCallback {
        void onAction();
    }

}
