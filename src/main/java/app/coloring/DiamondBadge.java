/*
 * Shows a diamond count badge inside a given parent view and can make it open the diamond store
 * when tapped. bind must run first, since refreshCount and hide only act on views that bind has
 * looked up and do nothing before that.
 */
package app.coloring;

import android.view.View;
import android.widget.TextView;

import app.beautify.DiamondStore;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

import com.galvevex.incolor.R;

public class DiamondBadge {
  private View badgeView;
  private TextView countView;

  private void openShop() {
    NavHelper.navigateToDiamondStore();
  }

  public void bind(boolean clickable, View parent) {
    badgeView = parent.findViewById(R.id.diamond_cl);

    // With diamonds disabled the badge is hidden and countView is not looked up, so no click
    // listener is set either.
    if (!FeatureFlags.isDiamondEnabled()) {
      badgeView.setVisibility(View.GONE);
      return;
    }

    badgeView.setVisibility(View.VISIBLE);
    countView = parent.findViewById(R.id.diamond_tv);
    countView.setText("" + DiamondStore.getInstance().getDiamondCount());
    if (clickable) {
      parent.findViewById(R.id.diamond_ll).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          handleClick(DiamondBadge.this);
        }
      });
    }
  }

  public void refreshCount() {
    if (countView != null) {
      countView.setText("" + DiamondStore.getInstance().getDiamondCount());
    }
  }

  public void hide() {
    if (badgeView != null) {
      badgeView.setVisibility(View.GONE);
    }
  }

  public static void handleClick(DiamondBadge badge) {
    badge.openShop();
  }
}
