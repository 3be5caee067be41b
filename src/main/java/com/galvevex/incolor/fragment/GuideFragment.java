/*
 * Shows one animated GIF, chosen by the resource id passed as "gif_id" in the fragment arguments.
 * The id is stored in onCreate, and once the view exists Glide decodes it as a GIF into the
 * layout's image view.
 */
package com.galvevex.incolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.page.BaseFragment;

import org.jetbrains.annotations.NotNull;

public class GuideFragment extends BaseFragment {

    /**
     * Stays 0 when there are no arguments or the key is missing, since getInt defaults to 0.
     */
    private int gifId;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gifId = getArguments().getInt("gif_id");
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivGuide = view.findViewById(R.id.iv_guide);
        // The image is scaled down to fit without cropping and loaded at high priority; on failure
        // the platform error icon is shown, and only the decoded resource is kept in the disk
        // cache.
        RequestOptions requestOptions = new RequestOptions()
                .centerInside()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // The request is bound to the object from getMainAct() rather than this fragment, so it
        // follows that object's lifecycle; boxing the id makes Glide load it as an Android
        // resource id.
        Glide
                .with(AppBaseApp.cur().getMainAct())
                .asGif()
                .load(Integer.valueOf(gifId))
                .apply(requestOptions)
                .into(ivGuide);
    }
}
