package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the account security screen: per login channel its icon, the bound account name (or
 * "unbound") and an action text (bind, replace...). A row's tag is its position, which the click
 * listener reads. With binding disabled the action text is greyed; the listener still decides.
 */
public class AccountBindAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View v);
    }

    private final Context context;
    private List<AccountBindBean> beans;
    private int bindCount;
    private boolean bindDisabled;
    private ItemClickListener itemClickListener;

    public AccountBindAdapter(Context context, List<AccountBindBean> beans, int bindCount, boolean bindDisabled) {
        this.context = context;
        this.beans = beans == null ? new ArrayList<AccountBindBean>() : beans;
        this.bindCount = bindCount;
        this.bindDisabled = bindDisabled;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void update(List<AccountBindBean> beans, int bindCount, boolean bindDisabled) {
        this.beans = beans == null ? new ArrayList<AccountBindBean>() : beans;
        this.bindCount = bindCount;
        this.bindDisabled = bindDisabled;
        notifyDataSetChanged();
    }

    public int getBindCount() {
        return bindCount;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        row.setPadding(0, padding, 0, padding);

        AccountBindBean bean = beans.get(position);
        ImageView icon = new ImageView(context);
        if (bean.getIconId() > 0) {
            icon.setImageResource(bean.getIconId());
        }
        row.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(28)));

        TextView name = new TextView(context);
        name.setText(bean.getName());
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setPadding(dp(10), 0, 0, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView action = new TextView(context);
        action.setText(bean.getStatus());
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        action.setTextColor(bindDisabled && bean.isBind() ? Color.GRAY : Color.parseColor("#2787F5"));
        action.setTag(position);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });
        row.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
