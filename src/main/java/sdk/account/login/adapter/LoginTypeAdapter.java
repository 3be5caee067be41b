/*
 * Shows a list of login-type strings as icons in a RecyclerView and reports icon taps to one
 * registered listener, passing the tapped position and string. Binding maps each known type to a
 * drawable and makes the adapter itself the click handler for every icon. onClick then finds the
 * row from the icon's parent, so the adapter must already be attached to a RecyclerView before any
 * tap arrives.
 */
package sdk.account.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.utils.LoginFormat;
import com.common.login.ui.R;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.ItemHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * Holds the caller's list by reference and must not be null, since getItemCount calls size on
     * it directly.
     */
    private List<String> loginTypes;
    /**
     * Set in onAttachedToRecyclerView; onClick needs it to turn a tapped icon into a row position.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public LoginTypeAdapter(Context context, List<String> datas) {
        this.context = context;
        this.loginTypes = datas;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.login_main_other_type_item, parent, false);
        return new ItemHolder(item);
    }

    @Override
    public int getItemCount() {
        return loginTypes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
    @Override
    public void onClick(View v) {
        // The icon's parent is taken as the row view; getChildLayoutPosition gives -1
        // (NO_POSITION) when that view is not a laid-out child, and the check below skips it.
        int position = recyclerView.getChildLayoutPosition((View)v.getParent());
        if (listener != null && position >= 0) {
            listener.onItemClick(recyclerView, v, position, loginTypes.get(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        String loginType = loginTypes.get(position);
        // A type that matches none of the cases keeps 0, which names no drawable, so that row
        // shows no icon.
        int resId = 0;
        if (TextUtils.equals(LoginFormat.WT.getLoginType(), loginType)) {
            resId = R.drawable.login_wt;
        } else if (TextUtils.equals(LoginFormat.QQ.getLoginType(), loginType)) {
            resId = R.drawable.login_qq;
        } else if (TextUtils.equals(LoginFormat.FB.getLoginType(), loginType)) {
            resId = R.drawable.login_fb;
        } else if (TextUtils.equals(LoginFormat.LINE.getLoginType(), loginType)) {
            resId = R.drawable.login_line;
        } else if (TextUtils.equals(LoginFormat.GOOGLE.getLoginType(), loginType)) {
            resId = R.drawable.login_google;
        } else if (TextUtils.equals(LoginFormat.GOOGLE_GAME_SERVICE.getLoginType(), loginType)) {
            resId = R.drawable.login_google_game_service;
        }
        holder.icon.setImageResource(resId);
        // Every icon shares this adapter as its listener; the position is looked up at click time
        // rather than captured here, so it stays correct after items move.
        holder.icon.setOnClickListener(this);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            // The icon is found once per holder, so binding never searches the layout again.
            icon = itemView.findViewById(R.id.login_other_type_img);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, View view, int position, String data);
    }
}
