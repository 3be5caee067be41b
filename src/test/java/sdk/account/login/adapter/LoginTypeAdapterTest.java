package sdk.account.login.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.Taps;
import com.common.account.utils.LoginFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login panel's row of other login channels: a click on a channel's icon reports that
 * channel's login type, and a type the panel has no icon for shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTypeAdapterTest {

    @Test
    public void clickOnAnIconReportsItsLoginType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LoginTypeAdapter adapter = new LoginTypeAdapter(activity,
                Arrays.asList(LoginFormat.WT.getLoginType(), LoginFormat.FB.getLoginType(), "unknown"));
        // One column per channel, as the login panel lays them out.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        final List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new LoginTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, String data) {
                clicked.add(position + ":" + data);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 200));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        ImageView facebookIcon = list.getChildAt(1).findViewById(com.common.login.ui.R.id.login_other_type_img);
        assertNotNull(facebookIcon.getDrawable());
        ImageView unknownIcon = list.getChildAt(2).findViewById(com.common.login.ui.R.id.login_other_type_img);
        assertNull(unknownIcon.getDrawable());

        Taps.tap(facebookIcon);

        assertEquals(Arrays.asList("1:" + LoginFormat.FB.getLoginType()), clicked);
    }
}
