/*
 * Shows the paint groups as a scrolling strip of plates in a RecyclerView whose adapter holds this
 * view's own worksData list, so every change is made to that list in place and then announced to
 * the adapter. A tap reports the plate's group and original color while changeable is set, and
 * scrolls the plate to the middle. updatePlates drops groups with nothing left to paint and moves
 * the selection, or only redraws the selected plate. Only the two-argument constructor, which
 * LayoutInflater uses for XML, builds the list and adapter.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintGroup;
import com.galvevex.incolor.etpadar.RecyclerViewNoBugLinearLayoutManager;
import com.galvevex.incolor.etpadar.ColorInPlateAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class ColorInPlateView extends ConstraintLayout {

    public ColorInPlateView(@NonNull @NotNull Context context) {
        super(context);
    }



    public interface IColorInViewClickListener {
        void onColorSelected(int group, int originColor);
        void onCenterChanged(int centerX, int centerY);
        void onSpecialGroupShown();
    }

    /**
     * Starts false, so until setChangeable(true) a tap only scrolls and reports nothing.
     */
    private boolean changeable = false;
    private IColorInViewClickListener listener;
    private RecyclerView recyclerView;
    private DefaultItemAnimator itemAnimator;
    /**
     * The adapter holds this same instance, so it is edited in place and never reassigned.
     */
    private ArrayList<PaintGroup> worksData;
    private ColorInPlateAdapter plateAdapter;
    public ColorInPlateView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        if (ClickGuard.useAlternateLayout()) {
            LayoutInflater.from(context).inflate(R.layout.qw0469221883, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.qw261910079, this, true);
        }
        this.recyclerView = findViewById(R.id.color_in_bottom);
        this.worksData = new ArrayList<>();
        this.plateAdapter = new ColorInPlateAdapter(AppBaseApp.cur().getMainAct(), this.worksData);
        this.itemAnimator = new DefaultItemAnimator();
        this.recyclerView.setItemAnimator(itemAnimator);
        this.recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(AppBaseApp.cur().getMainAct(), 0, false));
        this.recyclerView.setAdapter(this.plateAdapter);
        this.plateAdapter.setOnPlateItemClickListener(new ColorInPlateAdapter.OnPlateItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                /* 当前分组显示颜色的是原始颜色 */
                if (listener != null && changeable && position < worksData.size()) {
                    PaintGroup data = worksData.get(position);
                    listener.onColorSelected(data.getGroup(), data.getOriginColor());
                }
                centerClickedView(view);
            }
        });
    }

    public ColorInPlateView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolls by the gap between the item's left edge and the left edge it would have if centered
     * in this view. Example: width 1080 and an item 200 wide at left 700 give 700 - (540 - 100) =
     * 260 px.
     */
    private void centerClickedView(View itemView) {
        int vw = itemView.getWidth();
        int ww = getWidth();
        int l = itemView.getLeft();
        int distance = l - (ww / 2 - vw / 2);
        recyclerView.smoothScrollBy(distance, 0); // 居中滚动
    }
    /* 动画运行期间是否已有延迟刷新在等待 */
    private boolean notifyPending;
    /**
     * With plateAnime true, finished groups are removed and the selection moves; replaceGroup
     * names the group to select after a single removal.
     */
    public void updatePlates(boolean plateAnime, int replaceGroup) {
        if (plateAnime) {
            ArrayList<Integer> finishedIndexes = new ArrayList<Integer>();
            boolean gift = false;
            int g = -1;
            // Collects the indexes with zero unpainted cells; gift ends up holding the flag of the
            // last such group, and g the index of the last finished gift group.
            for (int i = 0; i < worksData.size(); i++) {
                PaintGroup data = worksData.get(i);
                /* 符合条件，即未涂颜色为0，可以进行删除 */
                if (data.getUnPaintSize() == 0) {
                    finishedIndexes.add(i);
                    gift = data.isGift();
                    if (gift) {
                        g = i;
                    }
                    /* 这里固定异色增加一个回调 */
                    if(data.getGroup() == 8 && ClickGuard.getCurrentGroupSize(AppBaseApp.cur().getMainAct())>=10 && FeatureFlags.isAutoDjEnabled() && ClickGuard.shouldShowBrushTips()) {
                        if(null != listener){
                            listener.onSpecialGroupShown();
                        }
                    }
                }
            }
            // Runs before any removal, so g still maps to the laid-out view of that plate.
            if (gift) {
                centerItem(g);
            }
            // One finished group is removed alone so it can animate. Example: [A, B, C] with B
            // finished and replaceGroup equal to C's group gives [A, C] and newSelectedPosition 1;
            // an absent replaceGroup leaves it at 0.
            if (finishedIndexes.size() == 1) {
                int removeIndex = finishedIndexes.get(0);
                worksData.remove(removeIndex);
                int newSelectedPosition = 0;
                for (int i = 0; i < worksData.size(); i++) {
                    if (worksData.get(i).getGroup() == replaceGroup) {
                        newSelectedPosition = i;
                        break;
                    }
                }
                // getSelectedPosition still holds the pre-removal index, so this asks whether the
                // removed plate was selected; only then does the list scroll.
                if (finishedIndexes.contains(plateAdapter.getSelectedPosition()) && worksData.size() > 0) {
                    int index = removeIndex;
                    if (worksData.size() > removeIndex) index = removeIndex;
                    Log.d("worksPlateNotify", "worksPlateNotify index: " + index);
                    if (newSelectedPosition < worksData.size()) {
                        worksData.get(newSelectedPosition).setSelected(true);
                        plateAdapter.setSelectedPosition(newSelectedPosition);
                        if (listener != null) {
                            recyclerView.smoothScrollToPosition(newSelectedPosition);
                        }
                    }
                    removeIndex = index;
                } else {
                    Log.d("worksPlateNotify", "worksPlateNotify index else : " + removeIndex);
                    if (newSelectedPosition < worksData.size()) {
                        worksData.get(newSelectedPosition).setSelected(true);
                        plateAdapter.setSelectedPosition(newSelectedPosition);
                    }
                }
                // Rebinding from removeIndex onward refreshes the plates whose positions each
                // dropped by one.
                plateAdapter.notifyItemRemoved(removeIndex);
                plateAdapter.notifyItemRangeChanged(removeIndex, plateAdapter.getItemCount());
            } else {
                Iterator<PaintGroup> iterator = worksData.iterator();
                while (iterator.hasNext()) {
                    PaintGroup item = iterator.next();
                    if (item.getUnPaintSize() == 0)
                        iterator.remove();
                }
                if (!worksData.isEmpty()) {
                    worksData.get(0).setSelected(true);
                    plateAdapter.setSelectedPosition(0);
                    if (listener != null) {
                        PaintGroup data = worksData.get(0);
                        listener.onColorSelected(data.getGroup(), data.getOriginColor());
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                plateAdapter.notifyDataSetChanged();
            }
        } else {
            // While an animation runs, the redraw waits 500 ms instead of changing an item
            // mid-animation; notifyPending lets just one delayed redraw wait and drops further
            // calls in that window.
            if (itemAnimator.isRunning()) {
                if (notifyPending) return;
                notifyPending = true;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plateAdapter.notifyItemChanged(plateAdapter.getSelectedPosition());
                        notifyPending = false;
                    }
                }, 500);
                return;
            }
            plateAdapter.notifyItemChanged(plateAdapter.getSelectedPosition());
        }
    }
    /**
     * X is the midpoint of the item's left and right edges, Y is the RecyclerView's top plus half
     * the item height. Example: edges 300 and 500, height 120, list top 1600 give (400, 1660).
     */
    private void centerItem(int position) {
        // Looks up the laid-out view for the adapter position; when none is laid out nothing is
        // reported.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        int top = view.getTop();
        int bottom = view.getBottom();
        int start = view.getLeft();
        int end = view.getRight();
        int height = bottom - top;
        int centerY = recyclerView.getTop() + height / 2;
        int width = end - start;
        int centerX = start + width / 2;
        if (null != listener){
            listener.onCenterChanged(centerX, centerY);
        }
    }

    /**
     * The null check covers views from the one- or three-argument constructor, which create no
     * adapter.
     */
    public void selectPlate(int group) {
        if (this.plateAdapter != null) {
            this.plateAdapter.selectByGroup(group);
        }
    }
    public ArrayList<PaintGroup> getWorksDataEntities(){
        return worksData;
    }
    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }
    public void setIColorInViewClickListener(IColorInViewClickListener listener) {
        this.listener = listener;
    }
    /**
     * Copies into the existing list so the adapter's reference stays valid; the list from
     * getWorksDataEntities would be cleared first and end empty.
     */
    public void setPlateData(ArrayList<PaintGroup> dataEntities){
        worksData.clear();
        worksData.addAll(dataEntities);
        plateAdapter.notifyDataSetChanged();
    }
}
