/*
 * Parcelable record of progress for one paint colour entry: identifier, original colour, a float
 * progress value, group, selection and gift flags, a total size and a list of unpainted
 * PaintPosition items with its own count. writeToParcel writes the fields in a fixed order, and
 * both the Parcel constructor and readFromParcel read them back in that same order, so adding,
 * removing or reordering a field means changing all three together. CREATOR lets the platform
 * rebuild instances from a Parcel.
 */
package com.galvevex.incolor.aebn;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PaintProgress implements Parcelable {
    private int identify;
    private int originColor;
    private float progress;
    private int group;
    private boolean isSelected;
    private boolean isGift;
    private int totalSize;
    /**
     * Starts as an empty list, but reading from a Parcel replaces it, and a null list written out
     * comes back as null rather than empty.
     */
    private ArrayList<PaintPosition> unPaintedPositions = new ArrayList<>();
    /**
     * Stored separately from unPaintedPositions; nothing in this class updates this count when the
     * list changes, or the reverse.
     */
    private int unPaintSize;


    public PaintProgress() {
    }

    public PaintProgress(Parcel in) {
        identify = in.readInt();
        originColor = in.readInt();
        progress = in.readFloat();
        group = in.readInt();
        // Booleans travel as single bytes: any non-zero byte reads as true, so a written 1 becomes
        // true and 0 becomes false.
        isSelected = in.readByte() != 0;
        isGift = in.readByte() != 0;
        totalSize = in.readInt();
        unPaintedPositions = in.createTypedArrayList(PaintPosition.CREATOR);
        unPaintSize = in.readInt();
    }

    public static final Creator<PaintProgress> CREATOR = new Creator<PaintProgress>() {
        @Override
        public PaintProgress createFromParcel(Parcel in) {
            return new PaintProgress(in);
        }

        @Override
        public PaintProgress[] newArray(int size) {
            return new PaintProgress[size];
        }
    };

    /**
     * Static accessor returning the same CREATOR instance the platform uses.
     */
    public static Parcelable.Creator<PaintProgress> getCREATOR() {
        return CREATOR;
    }

    public int getGroup() {
        return group;
    }

    public int getIdentify() {
        return identify;
    }

    public int getOriginColor() {
        return originColor;
    }

    public float getProgress() {
        return progress;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getUnPaintSize() {
        return unPaintSize;
    }

    public ArrayList<PaintPosition> getUnPaintedPositions() {
        return unPaintedPositions;
    }

    public boolean isGift() {
        return isGift;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Repeats the constructor's read sequence to refill an existing object; the Parcel must be
     * positioned at data written by writeToParcel, or every later field is misread.
     */
    public void readFromParcel(Parcel in) {
        identify = in.readInt();
        originColor = in.readInt();
        progress = in.readFloat();
        group = in.readInt();
        isSelected = in.readByte() != 0;
        isGift = in.readByte() != 0;
        totalSize = in.readInt();
        unPaintedPositions = in.createTypedArrayList(PaintPosition.CREATOR);
        unPaintSize = in.readInt();
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public void setOriginColor(int originColor) {
        this.originColor = originColor;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setUnPaintSize(int unPaintSize) {
        this.unPaintSize = unPaintSize;
    }

    public void setUnPaintedPositions(ArrayList<PaintPosition> unPaintedPositions) {
        this.unPaintedPositions = unPaintedPositions;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(identify);
        dest.writeInt(originColor);
        dest.writeFloat(progress);
        dest.writeInt(group);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isGift ? 1 : 0));
        dest.writeInt(totalSize);
        // Each PaintPosition is written through its own writeToParcel, and the read side depends
        // on PaintPosition.CREATOR to rebuild them in the same form.
        dest.writeTypedList(unPaintedPositions);
        dest.writeInt(unPaintSize);
    }


}
