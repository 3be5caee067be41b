/*
 * Holds a first-visible position with its offset and several saved Parcelable layout states, plus
 * four fetch methods that each pass a callback to a different ColorBookRepository loader.
 */
package app.coloring;

import android.os.Parcelable;

import app.beautify.ColorBookRepository;

import com.galvevex.incolor.content.story.StoryDetail;

import java.util.ArrayList;

import app.listeners.ResultCallback;

public class ViewState {
  /**
   * Position values are 0 and every saved state null until set.
   */
  private int firstVisible;
  private int firstOffset;
  private Parcelable gridState;
  private Parcelable listState;
  /**
   * Unlike the other states, rootState is a public field with no getter or setter.
   */
  public Parcelable rootState;
  private Parcelable detailState;

  /**
   * Results arrive only through the callback; the loaders don't match the method names, e.g.
   * fetchRecent calls loadHotGroups and fetchLatest calls loadRecommendGroups.
   */
  public void fetchFeatured(ResultCallback<ArrayList<StoryDetail>> callback) {
    ColorBookRepository.getInstance().loadNewGroups(callback);
  }

  public void fetchPopular(ResultCallback<ArrayList<StoryDetail>> callback) {
    ColorBookRepository.getInstance().loadPopularGroups(callback);
  }

  public void fetchRecent(ResultCallback<ArrayList<StoryDetail>> callback) {
    ColorBookRepository.getInstance().loadHotGroups(callback);
  }

  public void fetchLatest(ResultCallback<ArrayList<StoryDetail>> callback) {
    ColorBookRepository.getInstance().loadRecommendGroups(callback);
  }

  public void setPosition(int visible, int offset) {
    this.firstVisible = visible;
    this.firstOffset = offset;
  }

  public int getFirstVisible() {
    return firstVisible;
  }

  public int getFirstOffset() {
    return firstOffset;
  }

  public Parcelable getListState() {
    return listState;
  }

  public void setListState(Parcelable listState) {
    this.listState = listState;
  }

  public Parcelable getGridState() {
    return gridState;
  }

  public void setGridState(Parcelable gridState) {
    this.gridState = gridState;
  }

  public Parcelable getDetailState() {
    return detailState;
  }

  public void setDetailState(Parcelable detailState) {
    this.detailState = detailState;
  }

}
