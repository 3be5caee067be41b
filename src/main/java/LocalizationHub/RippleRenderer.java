package LocalizationHub;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.bean.AreaPhoneBean;

import java.util.List;

/**
 * List adapter of the phone login area picker: one row per area, its name on the left and its
 * dialling code on the right. It shows the list it is given, so later changes to that list show
 * after notifyDataSetChanged.
 */
public class RippleRenderer extends BaseAdapter {
    private final Context context;
    private final List<AreaPhoneBean> data;

    public RippleRenderer(Context context, List<AreaPhoneBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<AreaPhoneBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        TextView code;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            code = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(0, padding, 0, padding);
            name = new TextView(context);
            name.setTextColor(Color.DKGRAY);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            code = new TextView(context);
            code.setTextColor(Color.GRAY);
            code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            code.setGravity(Gravity.END);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        AreaPhoneBean bean = data.get(position);
        name.setText(bean.name);
        code.setText(bean.code);
        return row;
    }
}
